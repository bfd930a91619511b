package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.User
import com.pritador.instalib.models.UserFollowersResponseModel
import kotlinx.coroutines.delay

/**
 * Collects every follower page into one list and posts it. An unsuccessful first request returns
 * without posting anything.
 */
suspend fun StatisticsRepository.getUserFollowers(
    userId: Long?,
    rankToken: String,
    data: MutableLiveData<UserFollowersResponseModel?>
) {

    val allUsers = arrayListOf<User>()

    var response = retrofitClient.statisticsApi.getUserFollowers(userId, rankToken).execute()

    if (!response.isSuccessful)
        return

    var model = response.body()
    model?.users?.let { allUsers.addAll(it) }

    if (model?.next_max_id != null) {
        // The loop stops when a page has no next_max_id or a page fails.
        while (model?.next_max_id != null) {

            // pause between page requests
            delay(3000)

            response = retrofitClient.statisticsApi
                .getUserFollowers(userId, rankToken, model?.next_max_id).execute().takeIf { it.isSuccessful } ?: break
            response.body()?.users?.let { allUsers.addAll(it) }
            model = response.body()

        }
        // The last page that arrived is posted, carrying the merged users of all pages.
        model?.users = allUsers
    }
    postUserFollowersWithPagingResponse(data, response)
}
