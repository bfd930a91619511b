/*
 * Fetches every account a user follows by walking the paged endpoint, then posts one combined
 * response to the LiveData. While the latest body carries next_max_id, it waits three seconds and
 * requests the page after that cursor, adding each page's users to one list. If the first request
 * fails, nothing is posted.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.User
import com.pritador.instalib.models.UserFollowersResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.fetchUserFollowing(userId: Long?, rankToken: String, data: MutableLiveData<UserFollowersResponseModel?>){

    val resultUsers = ArrayList<User>()

    var request =
        retrofitClient.statisticsApi.getUserFollowing(userId, rankToken)

    var response = request.execute()

    if (response.isSuccessful) {

        response.body()?.users?.let { user -> resultUsers.addAll(user) }

        // With a single page, the body is posted as it arrived.
        if(response.body()?.next_max_id != null){

            // Fetch the remaining pages, waiting 3 seconds before each request
            while (response.body()?.next_max_id != null) {
                delay(3000)

                request = retrofitClient.statisticsApi
                    .getUserFollowing(userId, rankToken, response.body()?.next_max_id)

                // An unsuccessful response ends the loop, keeping the last body that arrived.
                response = request.execute().takeIf { it.isSuccessful } ?: break

                response.body()?.users?.let { users -> resultUsers.addAll(users) }
            }

            // The gathered users replace those of the last body received, so the posted body holds
            // every page fetched.
            response.body()?.users = resultUsers
        }

        withContext(Dispatchers.Main){
            data.postValue(response.body())
        }
    }
}
