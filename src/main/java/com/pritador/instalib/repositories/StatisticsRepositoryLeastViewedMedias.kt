package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads on the current dispatcher; only the result delivery moves to Main.
 */
suspend fun StatisticsRepository.loadLeastViewedMedias(data: MutableLiveData<List<MediaViewCountStats>>) {
    val leastViewedMedias = db.mediaDao().getLeastViewedMedias(currentUser?.userId)
    withContext(Dispatchers.Main){
        postLeastViewedMedias(data, leastViewedMedias)
    }
}
