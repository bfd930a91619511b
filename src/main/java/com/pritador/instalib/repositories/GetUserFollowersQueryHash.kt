package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.queryhashmodels.FollowersResponseModel
import com.pritador.instalib.models.queryhashmodels.LikersEdgeModel
import kotlinx.coroutines.delay

/**
 * Pages through followers by page_info.end_cursor. The given query is sent unchanged only for the
 * first page.
 */
suspend fun StatisticsRepository.getUserFollowersQueryHash(
    query: String,
    userId: Long?,
    data: MutableLiveData<FollowersResponseModel?>
) {

    val allUsers = arrayListOf<LikersEdgeModel>()
    var queryHash = query

    var response =
        retrofitClient.statisticsApi.getUserFollowersQueryHash(queryHash).execute()

    if (!response.isSuccessful)
        return

    var model = response.body()
    // A first body without edges adds nothing and is posted as it is.
    model?.data?.user?.edge_followed_by?.edges?.let { allUsers.addAll(it) }

    if (model?.data?.user?.edge_followed_by?.page_info?.has_next_page == true) {
        while (model?.data?.user?.edge_followed_by?.page_info?.has_next_page == true) {

            // pause between page requests
            delay(3000)
            // next page starts after the previous page's end cursor
            queryHash =
                "{\"id\":\"$userId\",\"include_reel\":false,\"fetch_mutual\":false,\"first\":100,\"after\":\"${model?.data?.user?.edge_followed_by?.page_info?.end_cursor}\"}"

            response = retrofitClient.statisticsApi
                .getUserFollowersQueryHash(queryHash).execute().takeIf { it.isSuccessful } ?: break
            // A failed page ends the loop and keeps the last page that arrived as the model.
            response.body()?.data?.user?.edge_followed_by?.edges?.let { allUsers.addAll(it) }
            model = response.body()

        }

        // The last response's model carries the merged edges of every page before it is posted.
        model?.data?.user?.edge_followed_by?.edges = allUsers
    }
    postUserFollowersWithPagingResponse(data, response)
}
