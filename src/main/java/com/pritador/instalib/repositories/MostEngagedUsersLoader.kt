/*
 * Queries the engaged-user DAO with the current user's id and hands the result to the LiveData on
 * the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostEngagedUsersLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>){

    suspend fun load() {
        val users = repository.db.engagedUserDao().getMostEngagedUsersWithMetadata(repository.currentUser?.userId)

        withContext(Dispatchers.Main) {
            // The previous LiveData value is replaced, not merged.
            MostEngagedUsersPublisher(data, users).publish()
        }
    }
}
