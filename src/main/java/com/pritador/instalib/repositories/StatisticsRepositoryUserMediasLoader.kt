package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.MediaItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Downloads every media page of a user in one blocking run and posts the result on the main
 * thread.
 */
suspend fun loadUserMedias(
    repository: StatisticsRepository,
    userId: Long?,
    data: MutableLiveData<Any?>,
) {
    val items = ArrayList<MediaItemModel>()

    // Downloading
    val userPostsResponse = repository.retrofitClient.statisticsApi.getUserMedias(userId)
    // execute() blocks, so this must be called off the main thread.
    val idPost = userPostsResponse.execute()

    // When the first request fails nothing is posted.
    if (idPost.isSuccessful) {
        var userPosts = idPost.body()
        userPosts?.items?.let { items.addAll(it) }

        if (userPosts?.next_max_id != null) {
            // Requests the following pages while a next page cursor is returned
            while (userPosts?.next_max_id != null) {
                // Waits one second between page requests.
                delay(1000)
                val response = repository.retrofitClient.statisticsApi.getUserMedias(
                    userId,
                    userPosts?.next_max_id
                ).execute().takeIf { it.isSuccessful } ?: break
                // A failed page ends the loop, keeping the last page that arrived.
                userPosts = response.body()
                userPosts?.items?.let { items.addAll(it) }
            }

            // The posted object is the last page that arrived, with its items replaced by those collected from
            // every page.
            userPosts?.items = items
        }

        withContext(Dispatchers.Main) {
            data.value = userPosts
        }
    }

}
