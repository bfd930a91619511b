/*
 * Loads the engaged users that getBlockMeUsers returns for the current user and hands the list to
 * LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getBlockMeUsers(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    // The query runs on the caller's dispatcher, and only the assignment below moves to Main.
    val user = repository.db.engagedUserDao().getBlockMeUsers(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = user
    }
}
