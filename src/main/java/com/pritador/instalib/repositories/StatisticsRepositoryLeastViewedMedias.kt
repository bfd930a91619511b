/*
 * Reads the current user's least viewed medias from the database and publishes them to the
 * LiveData on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsRepository.loadLeastViewedMedias(data: MutableLiveData<List<MediaModel>>) {
    val leastViewedMedias = db.mediaDao().getLeastViewedMedias(currentUser?.userId)
    // LiveData.value may only be set on the main thread, hence this switch.
    withContext(Dispatchers.Main){
        postLeastViewedMedias(data, leastViewedMedias)
    }
}
