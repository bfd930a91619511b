/*
 * Loads the least-engaged users, with their metadata, for the current user through the
 * engaged-user DAO and posts them to the LiveData on the main dispatcher.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadLeastEngagedUsers(data: MutableLiveData<in List<*>>) {
    val engagedUserDao = db.engagedUserDao()
    val list = engagedUserDao.getLeastEngagedUsersWithMetadata(currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.postValue(list)
    }
}
