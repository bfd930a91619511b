/*
 * Fetches one page of the accounts a user follows that match a search query and posts that page's
 * response body to the given LiveData. A null nextMaxId requests the first page, otherwise the
 * page after that cursor. The call blocks on execute, and a failed response posts nothing.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.User
import com.pritador.instalib.models.UserFollowersResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.fetchUserFollowingWithPaging(userId: Long?, rankToken: String, searchQuery: String?, nextMaxId: String?, data: MutableLiveData<UserFollowersResponseModel?>){

    val resultUsers = ArrayList<User>()

    val request =
        if (nextMaxId == null)
            retrofitClient.statisticsApi.getUserFollowingWithQuery(userId, rankToken, searchQuery)
        else
            retrofitClient.statisticsApi.getUserFollowingWithQuery(userId, rankToken, searchQuery, nextMaxId)

    val response = request.execute()

    if (response.isSuccessful) {

        response.body()?.users?.let { user -> resultUsers.addAll(user) }

        withContext(Dispatchers.Main){
            data.postValue(response.body())
        }
    }
}
