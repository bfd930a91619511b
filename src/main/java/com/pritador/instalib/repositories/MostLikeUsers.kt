package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caller must store a MutableLiveData of MostLikeUser lists in data, or the cast below throws
 * on the main thread.
 */
suspend fun loadMostLikeUsers(repository: StatisticsRepository, data: Ref.ObjectRef<Any>) {
    val user: Ref.ObjectRef<List<MostLikeUser>> = Ref.ObjectRef()
    // The query runs before the main-thread switch, so callers should start this off the main
    // thread.
    user.element = repository.db.engagedUserDao().getMostLikeUsersWithMetadata(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        (data.element as MutableLiveData<List<MostLikeUser>>).value = user.element
    }
}
