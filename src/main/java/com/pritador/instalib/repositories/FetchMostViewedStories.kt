/*
 * Reads the current user's most viewed stories from the database, then publishes them to the
 * LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.fetchMostViewedStories(data: MutableLiveData<in List<*>>) {
    val medias = db.storyDao().getMostViewedStories(currentUser?.userId)
    // The query runs on the caller's context; only the assignment switches to the main thread.
    withContext(Dispatchers.Main) {
        data.value = medias
    }
}
