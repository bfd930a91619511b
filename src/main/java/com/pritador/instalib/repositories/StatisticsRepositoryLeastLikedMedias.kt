/*
 * Loads the current user's least liked medias from the database in the caller's context, then
 * switches to the main thread to publish them.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadLeastLikedMedias(data: MutableLiveData<List<MediaModel>>) {
    val leastLikedMedias = db.mediaDao().getLeastLikedMedias(currentUser?.userId)
    withContext(Dispatchers.Main) {
        postLeastLikedMedias(data, leastLikedMedias)
    }
}
