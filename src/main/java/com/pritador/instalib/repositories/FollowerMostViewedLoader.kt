package com.pritador.instalib.repositories

import androidx.lifecycle.t
import com.pritador.instalib.database.models.AppUserModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads follower most-viewed counts from storyDao, then hands them to data.element on the main
 * thread. Null currentUser gives null userId.
 */
class FollowerMostViewedLoader(private val repository: StatisticsRepository, private val data: Ref.ObjectRef<t<List<AppUserModel>>>) {
    suspend fun load() {
        val temp = repository.db.storyDao().getFollowerMostViewedCount(repository.currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.element.p(temp)
        }
    }

}
