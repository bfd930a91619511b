/*
 * Fetches the current user's least-commented media from the media DAO and posts the list to the
 * LiveData on the main dispatcher.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadLeastCommentedMedias(data: MutableLiveData<in List<*>>) {
    val mediaDao = db.mediaDao()
    val list = mediaDao.getLeastCommentedMedias(currentUser?.userId)
    withContext(Dispatchers.Main) {
        data.postValue(list)
    }
}
