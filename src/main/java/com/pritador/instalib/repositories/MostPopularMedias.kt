package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The query runs on the caller's dispatcher and only the assignment is moved to Main. Data must
 * hold a MutableLiveData of MostPopularItemTable lists.
 */
suspend fun loadMostPopularMedias(repository: StatisticsRepository, data: Ref.ObjectRef<Any>) {
    val user: Ref.ObjectRef<List<MostPopularItemTable>> = Ref.ObjectRef()
    user.element = repository.db.mediaDao().getMostPopularMedias(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        (data.element as MutableLiveData<List<MostPopularItemTable>>).value = user.element
    }
}
