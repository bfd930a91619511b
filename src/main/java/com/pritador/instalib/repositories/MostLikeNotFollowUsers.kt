package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the database query on the caller's context, then switches to the main thread to publish.
 */
suspend fun loadMostLikeNotFollowUsers(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    // A null currentUser passes a null userId straight to the query.
    val users = repository.db.engagedUserDao().getMostLikeNotFollowUsersWithMetadata(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        data.value = users
    }
}
