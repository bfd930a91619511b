/*
 * Reads the current user's followings that don't follow back from the engaged-user DAO.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadFollowingsNotFollowYou(data:MutableLiveData<Any?>){
    val users = db.engagedUserDao().getFollowingsNotFollowYou(currentUser?.userId)
    // Setting LiveData.value off the main thread throws, so the assignment runs there.
    withContext(Dispatchers.Main){
        data.value = users
    }
}
