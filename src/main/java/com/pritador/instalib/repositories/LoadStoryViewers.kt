/*
 * Loads the viewers of one story, by storyId, from the story DAO and publishes the list to the
 * LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.StoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadStoryViewers(storyId: String, data: MutableLiveData<Any>) {
    val storyDao: StoryDao = db.storyDao()
    val userList = storyDao.getStoryViewers(storyId)

    // The query runs off the main thread; the LiveData value is then set on Main, which setting
    // value requires.
    withContext(Dispatchers.Main) {
        data.value = userList
    }
}
