/*
 * Reads the current user's tag-you users with metadata from the database, then publishes the list
 * to the LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getTagYouUsers(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    // A null current user sends a null id straight to the query.
    val usersWithMetadata = repository.db.engagedUserDao().getTagYouUsersWithMetadata(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        // LiveData value may only be set on the main thread, hence the switch.
        data.value = usersWithMetadata
    }
}
