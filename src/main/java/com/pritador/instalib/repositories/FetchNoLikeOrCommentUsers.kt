/*
 * Loads the current user's no-like-or-comment users, with metadata, from the database and
 * publishes them on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.fetchNoLikeOrCommentUsers(data: MutableLiveData<in List<*>>) {
    val users = db.engagedUserDao().getNoLikeOrCommentUsersWithMetadata(currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.value = users
    }
}
