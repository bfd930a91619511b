/*
 * Queries the current user's least-liking engaged users with metadata in the caller's coroutine
 * context, then publishes them on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadLeastLikeUsers(data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    val leastLikeUsers = db.engagedUserDao().getLeastLikeUsersWithMetadata(currentUser?.userId)
    // Only the LiveData write moves to Main; the query stays on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        postLeastLikeUsers(data, leastLikeUsers)
    }
}
