package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaDeletedUserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.loadUsersDeleteLike(data: MutableLiveData<List<MediaDeletedUserModel>?>){
    // A null currentUser passes a null user id to the query.
    val user = db.mediaDao().getUsersDeleteLike(currentUser?.userId)
    // Only the handoff through data.postValue switches to Main, and the query stays on the caller's
    // context.
    withContext(Dispatchers.Main) {
        data.postValue(user)
    }
}
