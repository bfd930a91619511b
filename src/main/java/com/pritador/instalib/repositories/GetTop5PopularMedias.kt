/*
 * Loads the current user's top five popular media from the database and hands the list to the
 * LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getTop5PopularMedias(repository: StatisticsRepository, data: MutableLiveData<List<MediaModel>>) {
    // The query runs on the caller's dispatcher. Only the assignment moves to Main.
    val topFive = repository.db.mediaDao().getTop5PopuplarMedias(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = topFive
    }
}
