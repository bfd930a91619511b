/*
 * Reads the current user's archived stories from the local database, then posts the list to
 * LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.StoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getArchivedStories(repository: StatisticsRepository, data: MutableLiveData<List<StoryModel>>) {
    // If currentUser is null, the DAO gets a null id.
    val user = repository.db.storyDao().getArchivedStories(repository.currentUser?.userId)
    // LiveData.value may only be set on the main thread.
    withContext(Dispatchers.Main) {
        data.value = user
    }
}
