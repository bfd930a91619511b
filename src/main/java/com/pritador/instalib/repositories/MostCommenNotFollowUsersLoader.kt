/*
 * Reads a user list from the engaged-user DAO and publishes it to the LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostCommenNotFollowUsersLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>){

    suspend fun load() {
        // A missing current user passes null as the id.
        val users = repository.db.engagedUserDao().getMostCommentNotFollowUsersWithMetadata(repository.currentUser?.userId)

        withContext(Dispatchers.Main) {
            MostCommenNotFollowUsersPublisher(data, users).publish()
        }
    }
}
