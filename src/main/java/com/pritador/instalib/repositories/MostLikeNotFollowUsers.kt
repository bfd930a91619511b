package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the database query on the caller's context, then switches to the main thread to publish.
 * Callers must place a MutableLiveData of this list type in data.
 */
suspend fun loadMostLikeNotFollowUsers(repository: StatisticsRepository, data: Ref.ObjectRef<Any>) {
    val user: Ref.ObjectRef<List<MostLikeNotFollowUser>> = Ref.ObjectRef()
    // A null currentUser passes a null userId straight to the query.
    user.element = repository.db.engagedUserDao().getMostLikeNotFollowUsersWithMetadata(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        (data.element as MutableLiveData<List<MostLikeNotFollowUser>>).value = user.element
    }
}
