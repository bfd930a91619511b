/*
 * Fetches the dashboard statistics row for the current user and publishes it, possibly null, to
 * LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.UserDashboardDetailView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getDashboardStats(repository: StatisticsRepository, data: MutableLiveData<UserDashboardDetailView?>) {
    // The DAO call runs on the caller's dispatcher, and only the assignment below moves to Main.
    val dashboardData = repository.db.userStatsDao().getDashboardStats(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = dashboardData
    }
}
