/*
 * Loads the current user's most-liked engaged users, with metadata, from the local database and
 * publishes the list to the given LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getYouMostLikedUsers(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    val users = repository.db.engagedUserDao().getYouMostLikedUsersWithMetadata(repository.currentUser?.userId)
    // The query runs on the caller's dispatcher; the switch is needed because LiveData.value may
    // only be set on the main thread.
    withContext(Dispatchers.Main) {
        data.value = users
    }
}
