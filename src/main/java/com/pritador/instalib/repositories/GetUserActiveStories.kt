/*
 * Fetches the current user's active stories from the database and posts the list to the LiveData
 * on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.StoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getUserActiveStories(repository: StatisticsRepository, data: MutableLiveData<List<StoryModel>>) {
    // If no user is signed in, the query gets a null id unchanged.
    val activeStories = repository.db.storyDao().getActiveStories(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = activeStories
    }
}
