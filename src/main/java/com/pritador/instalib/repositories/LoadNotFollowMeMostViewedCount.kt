/*
 * Fetches the not-follow-me most-viewed count list for the current user from the story DAO and
 * publishes it to the LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.StoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadNotFollowMeMostViewedCount(data: MutableLiveData<Any>) {
    val storyDao: StoryDao = db.storyDao()
    val userList = storyDao.getNotFollowMeMostViewedCount(currentUser?.userId)
    // The query runs on the caller's dispatcher; only the LiveData assignment is moved to the main
    // thread, which setting value requires.
    withContext(Dispatchers.Main) {
        data.value = userList
    }
}
