package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The query runs on the caller's dispatcher and only the assignment is moved to Main.
 */
suspend fun loadMostPopularMedias(repository: StatisticsRepository, data: MutableLiveData<List<MediaModel>>) {
    val medias = repository.db.mediaDao().getMostPopularMedias(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        data.value = medias
    }
}
