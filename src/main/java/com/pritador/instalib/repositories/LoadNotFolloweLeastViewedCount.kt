/*
 * Fetches the not-followe least-viewed count list for the current user from the story DAO and
 * hands it to the LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.StoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadNotFolloweLeastViewedCount(data: MutableLiveData<Any>) {
    val storyDao: StoryDao = db.storyDao()
    val userList = storyDao.getNotFolloweLeastViewedCount(currentUser?.userId)

    // The DAO call stays on the caller's dispatcher, and the result is assigned on the main
    // thread, as LiveData.value requires.
    withContext(Dispatchers.Main) {
        data.value = userList
    }
}
