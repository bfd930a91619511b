package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requires data to hold a MutableLiveData of MediaLongTable lists; otherwise the unchecked cast
 * fails when publishing.
 */
suspend fun loadMostLikedMedias(repository: StatisticsRepository, data: Ref.ObjectRef<Any>) {
    val user: Ref.ObjectRef<List<MediaLongTable>> = Ref.ObjectRef()
    // The lookup runs on the caller's dispatcher; only the LiveData update moves to Main.
    user.element = repository.db.mediaDao().getMostLikedMedias(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        (data.element as MutableLiveData<List<MediaLongTable>>).value = user.element
    }
}
