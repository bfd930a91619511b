package com.pritador.instalib.repositories

import androidx.lifecycle.t
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.loadYouLikedButNoFollowUsers(data: t<List<EngagedUserWithMetadata>?>){
    // A null currentUser sends a null user id to the DAO query.
    val user = db.engagedUserDao().getYouLikeButNotFollowUsersWithMetadata(currentUser?.userId)
    // The result is passed to data.p on Main, and the query runs on the caller's context.
    withContext(Dispatchers.Main) {
        data.p(user)
    }
}
