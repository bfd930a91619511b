package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Publishes on the main thread.
 */
suspend fun loadMostLikeUsers(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    // The query runs before the main-thread switch, so callers should start this off the main
    // thread.
    val users = repository.db.engagedUserDao().getMostLikeUsersWithMetadata(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        data.value = users
    }
}
