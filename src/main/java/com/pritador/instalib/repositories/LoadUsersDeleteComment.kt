package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaDeletedUserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StatisticsRepository.loadUsersDeleteComment(data: MutableLiveData<List<MediaDeletedUserModel>?>){
    // A null currentUser passes a null user id to the query.
    val user = db.mediaDao().getUsersDeleteComment(currentUser?.userId)
    // The query runs on the caller's dispatcher, and only data.postValue moves to Main.
    withContext(Dispatchers.Main) {
        data.postValue(user)
    }
}
