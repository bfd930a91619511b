/*
 * Loads the current user's "besties", with metadata, from the local database and hands the list to
 * the given LiveData.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getYourBesties(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    // With no current user, a null userId goes straight into the DAO query.
    val users = repository.db.engagedUserDao().getYourBesties(repository.currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = users
    }
}
