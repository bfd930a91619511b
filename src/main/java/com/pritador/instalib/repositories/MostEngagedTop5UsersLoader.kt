/*
 * Loads a user list from the engaged-user DAO for the current user and publishes it to the
 * LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostEngagedTop5UsersLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>){

    suspend fun load() {
        val users = repository.db.engagedUserDao().getMostEngagedTop5UsersWithMetadata(repository.currentUser?.userId)

        // Setting LiveData.value off the main thread throws, hence the switch.
        withContext(Dispatchers.Main) {
            MostEngagedTop5UsersPublisher(data, users).publish()
        }
    }
}
