/*
 * Queries closed-account metadata for the current user from the database, then publishes the list
 * to a nullable LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.InstaUserMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getClosedAccounts(repository: StatisticsRepository, data: MutableLiveData<List<InstaUserMetadataModel>?>) {
    // When currentUser is null, the DAO is called with a null id.
    val user = repository.db.engagedUserDao().getClosedAccounts(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = user
    }
}
