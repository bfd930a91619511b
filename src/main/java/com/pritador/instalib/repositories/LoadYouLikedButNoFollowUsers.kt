package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.loadYouLikedButNoFollowUsers(data: MutableLiveData<List<EngagedUserWithMetadataModel>?>){
    // A null currentUser sends a null user id to the DAO query.
    val user = db.engagedUserDao().getYouLikeButNotFollowUsersWithMetadata(currentUser?.userId)
    // The result is passed to data.postValue on Main, and the query runs on the caller's context.
    withContext(Dispatchers.Main) {
        data.postValue(user)
    }
}
