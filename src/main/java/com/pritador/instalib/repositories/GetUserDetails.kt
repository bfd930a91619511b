/*
 * Looks up one engaged user with metadata, scoped to the current user, and stores the result in
 * the LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getUserDetails(repository: StatisticsRepository, userId: Long?, data: MutableLiveData<EngagedUserWithMetadataModel>) {
    // Both ids may be null and are passed on unchanged. The current user's id comes first.
    val user = repository.db.engagedUserDao().getEngagedUserWithMetadata(repository.currentUser?.userId, userId)
    withContext(Dispatchers.Main) {
        data.value = user
    }
}
