package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.User
import com.pritador.instalib.models.UserFollowersResponseModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Follows next_max_id through every page and posts one body holding the users of all pages.
 * Nothing is posted if the first response is unsuccessful.
 */
suspend fun StatisticsRepository.fetchUserFollowing(userId: Long?, rankToken: String, data: MutableLiveData<UserFollowersResponseModel?>){

    val resultUsers = ArrayList<User>()

    var request =
        retrofitClient.statisticsApi.getUserFollowing(userId, rankToken)

    val response = Ref.ObjectRef<Response<UserFollowersResponseModel>>()
    response.element = request.execute()

    if (response.element.isSuccessful) {

        response.element.body()?.users?.let { user -> resultUsers.addAll(user) }

        // With a single page the body is posted as received.
        if(response.element.body()?.next_max_id != null){

            // Fetch the remaining pages, waiting 3 seconds before each request
            while (response.element.body()?.next_max_id != null) {
                // Waits between requests; for three pages the two extra requests add six seconds.
                delay(3000)

                request = retrofitClient.statisticsApi
                    .getUserFollowing(userId, rankToken, response.element.body()?.next_max_id)

                // An unsuccessful response ends the loop, keeping the last body that arrived.
                response.element = request.execute().takeIf { it.isSuccessful } ?: break

                response.element.body()?.users?.let { users -> resultUsers.addAll(users) }
            }

            // The last body received carries the combined list from every page fetched.
            response.element.body()?.users = resultUsers
        }

        withContext(Dispatchers.Main){
            data.postValue(response.element.body())
        }
    }
}
