package com.pritador.instalib.repositories

import androidx.lifecycle.t
import com.pritador.instalib.database.models.AppUserModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads followers from engagedUserDao off the caller's dispatcher, then posts on Main. A null
 * currentUser passes a null userId.
 */
class FollowersLoader(private val repository: StatisticsRepository, private val data: Ref.ObjectRef<t<List<AppUserModel>>>) {
    suspend fun load() {
        val temp = repository.db.engagedUserDao().getFollowers(repository.currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.element.p(temp)
        }
    }
}
