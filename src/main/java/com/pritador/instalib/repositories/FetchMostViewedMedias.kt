/*
 * Reads the current user's most viewed medias from the database, then publishes them to the
 * LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.fetchMostViewedMedias(data: MutableLiveData<in List<*>>) {
    val medias = db.mediaDao().getMostViewedMedias(currentUser?.userId)
    // LiveData values are set only on the main thread.
    withContext(Dispatchers.Main) {
        data.value = medias
    }
}
