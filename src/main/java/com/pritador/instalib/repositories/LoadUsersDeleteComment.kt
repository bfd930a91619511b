package com.pritador.instalib.repositories

import androidx.lifecycle.t
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.loadUsersDeleteComment(data: t<List<UserDeleteCommentModel>?>){
    // A null currentUser passes a null user id to the query.
    val user = db.mediaDao().getUsersDeleteComment(currentUser?.userId)
    // The query runs on the caller's dispatcher, and only data.p moves to Main.
    withContext(Dispatchers.Main) {
        data.p(user)
    }
}
