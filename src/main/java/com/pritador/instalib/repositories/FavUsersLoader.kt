package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserBookmarkedWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Query runs on the caller's dispatcher; only the post to data is moved to the main
 * thread. A null currentUser passes a null userId.
 */
class FavUsersLoader(private val repository: StatisticsRepository, private val data: MutableLiveData<List<EngagedUserBookmarkedWithMetadataModel>>) {
    suspend fun load() {
        val favUsers = repository.db.engagedUserDao().getFavUsers(repository.currentUser?.userId)
        // Switches to Main before touching data so it is updated on the main
        // thread.
        withContext(Dispatchers.Main) {
            data.postValue(favUsers)
        }
    }
}
