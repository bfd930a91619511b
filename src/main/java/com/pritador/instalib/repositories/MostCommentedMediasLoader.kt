/*
 * Fetches a media list from the media DAO for the current user and publishes it on the main
 * thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostCommentedMediasLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>){

    suspend fun load() {
        // The query runs on the caller's dispatcher; only publishing switches threads.
        val medias = repository.db.mediaDao().getMostCommentedMedias(repository.currentUser?.userId)

        withContext(Dispatchers.Main) {
            MostCommentedMediasPublisher(data, medias).publish()
        }
    }
}
