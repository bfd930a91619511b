/*
 * Fetches the current user's least popular medias in the calling coroutine's context and hands
 * them to the LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadLeastPopularMedias(data: MutableLiveData<List<MediaModel>>) {
    // With no current user, the query receives a null id.
    val leastPopularMedias = db.mediaDao().getLeastPopularMedias(currentUser?.userId)
    withContext(Dispatchers.Main) {
        postLeastPopularMedias(data, leastPopularMedias)
    }
}
