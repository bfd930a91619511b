/*
 * Reads the gained users for the current user from the engaged-user DAO and posts the list to the
 * LiveData on the main dispatcher.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadGainedUsers(data: MutableLiveData<in List<*>>) {
    val engagedUserDao = db.engagedUserDao()
    // A null currentUser passes a null id to the query.
    val list = engagedUserDao.getGainedUsers(currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.postValue(list)
    }
}
