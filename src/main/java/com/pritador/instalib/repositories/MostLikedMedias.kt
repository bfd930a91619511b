package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Publishes on the main thread.
 */
suspend fun loadMostLikedMedias(repository: StatisticsRepository, data: MutableLiveData<List<MediaModel>>) {
    // The lookup runs on the caller's dispatcher; only the LiveData update moves to Main.
    val medias = repository.db.mediaDao().getMostLikedMedias(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        data.value = medias
    }
}
