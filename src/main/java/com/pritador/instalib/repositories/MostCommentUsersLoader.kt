/*
 * Loads a user list from the engaged-user DAO for the current user and posts it to the LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostCommentUsersLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>) {
    suspend fun load() {
        val users = repository.db.engagedUserDao().getMostCommentUsersWithMetadata(repository.currentUser?.userId)

        // The LiveData value setter requires the main thread.
        withContext(Dispatchers.Main) {
            MostCommentUsersPublisher(data, users).publish()
        }
    }
}
