package com.pritador.instalib.repositories

import androidx.lifecycle.t
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.loadUsersDeleteLike(data: t<List<UserDeleteLikeModel>?>){
    // A null currentUser passes a null user id to the query.
    val user = db.mediaDao().getUsersDeleteLike(currentUser?.userId)
    // Only the handoff through data.p switches to Main, and the query stays on the caller's
    // context.
    withContext(Dispatchers.Main) {
        data.p(user)
    }
}
