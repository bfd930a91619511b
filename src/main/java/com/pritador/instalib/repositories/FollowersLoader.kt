/*
 * Fetches followers via engagedUserDao on the caller's dispatcher, then posts the resulting list
 * to data from the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FollowersLoader(private val repository: StatisticsRepository, private val data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    suspend fun load() {
        // A null currentUser passes a null userId to the query.
        val followers = repository.db.engagedUserDao().getFollowers(repository.currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.postValue(followers)
        }
    }
}
