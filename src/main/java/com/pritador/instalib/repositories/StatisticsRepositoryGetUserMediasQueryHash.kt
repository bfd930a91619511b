/*
 * Fetches a user's media list page by page and posts the merged result to LiveData on the main
 * thread. The first request uses the caller's query string. Each later page is requested with a
 * JSON query built from the user id and the previous page's end cursor, with a one-second pause
 * between requests. Edges from every page are collected and written into the last successful
 * response's body before that body is posted.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.queryhashmodels.MediaEdgeModel
import com.pritador.instalib.models.queryhashmodels.MediaListResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun StatisticsRepository.getUserMediasQueryHash(
    queryVariables: String,
    userId: Long?,
    data: MutableLiveData<MediaListResponseModel>
) {
    var query = queryVariables
    var result: Response<MediaListResponseModel>
    val mediaList = ArrayList<MediaEdgeModel>()
    // execute() blocks the calling thread, and only the final post switches to Dispatchers.Main,
    // so callers are expected to run this off the main thread.
    result = retrofitClient.statisticsApi.getUserMediasQueryHash(query).execute()

    // If the first request fails, the function returns without posting, so observers keep their
    // previous value.
    if (!result.isSuccessful)
        return

    result.body()?.data?.user?.edge_owner_to_timeline_media?.edges?.let { mediaList.addAll(it) }

    if (result.body()?.data?.user?.edge_owner_to_timeline_media?.page_info?.has_next_page == true) {
        delay(1000)
        while (true) {
            val endCursor = result.body()?.data?.user?.edge_owner_to_timeline_media?.page_info?.end_cursor
            // Later pages ask for 12 items after the previous cursor, for example
            // {"id":"5","first":12,"after":"abc"} for user 5 and cursor abc.
            query = "{\"id\":\"$userId\",\"first\":12,\"after\":\"$endCursor\"}"
            result = retrofitClient.statisticsApi.getUserMediasQueryHash(query).execute().takeIf { it.isSuccessful } ?: break

            // A failed page ends the loop, keeping the last page that arrived as the result.
            result.body()?.data?.user?.edge_owner_to_timeline_media?.edges?.let { mediaList.addAll(it) }
            if (result.body()?.data?.user?.edge_owner_to_timeline_media?.page_info?.has_next_page == true) {
                delay(1000)
            } else {
                break
            }
        }

        // the last successful page's response carries every collected edge
        result.body()?.data?.user?.edge_owner_to_timeline_media?.edges = mediaList
    }

    withContext(Dispatchers.Main) {
        data.value = result.body()
    }
}
