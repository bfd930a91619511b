package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.StoryViewerUserModel
import com.pritador.instalib.models.UserStoryViewerResponseModel
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The first page is requested without a max id, and later pages pass the previous page's
 * next_max_id. Execution is blocking, so this runs off the main thread.
 */
internal suspend fun StatisticsRepository.fetchStoryViewers(mediaId: String, data: MutableLiveData<UserStoryViewerResponseModel>){
    val users: ArrayList<StoryViewerUserModel> = arrayListOf()
    var response = retrofitClient.statisticsApi.getStoryViewers(mediaId).execute()
    if (response.isSuccessful) {
        val body = response.body()
        body?.users?.let { users.addAll(it) }

        // A single-page result is handed over unchanged. Only multi-page results get their users
        // replaced by the merged list.
        if (body?.next_max_id != null) {
            // Follow the next_max_id pages and collect every viewer into the last page
            while (response.body()?.next_max_id != null) {
                // A failed page ends the loop, and what was gathered so far goes out in the last
                // page that arrived.
                response = retrofitClient.statisticsApi.getStoryViewers(mediaId, response.body()?.next_max_id).execute().takeIf { it.isSuccessful } ?: break
                response.body()?.users?.let { users.addAll(it) }
            }
            response.body()?.users = users
        }

        // data.postValue is called on the main dispatcher. An unsuccessful first response never reaches
        // it.
        withContext(Dispatchers.Main) {
            data.postValue(response.body())
        }
    }
}
