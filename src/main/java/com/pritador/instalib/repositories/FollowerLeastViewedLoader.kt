package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.UserStoryViewCountModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads follower least-viewed counts from storyDao, then hands them to data on the main
 * thread. Null currentUser gives null userId.
 */
class FollowerLeastViewedLoader(private val repository: StatisticsRepository, private val data: MutableLiveData<List<UserStoryViewCountModel>>) {
    suspend fun load() {
        val viewCounts = repository.db.storyDao().getFollowerLeastViewedCount(repository.currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.postValue(viewCounts)
        }
    }
}
