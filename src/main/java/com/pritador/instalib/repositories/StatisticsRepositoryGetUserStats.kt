/*
 * Reads the stored stats rows for the current user's id from the local database, then posts them
 * to LiveData on the main thread. When no user is current, the DAO receives a null id.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.UserStatsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.getUserStats(liveData: MutableLiveData<List<UserStatsModel>>) {
    val userStats = db.userStatsDao().getUserStats(currentUser?.userId)
    withContext(Dispatchers.Main) {
        liveData.value = userStats
    }
}
