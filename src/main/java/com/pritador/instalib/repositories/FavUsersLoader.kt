package com.pritador.instalib.repositories

import androidx.lifecycle.t
import com.pritador.instalib.database.models.AppUserModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Query runs on the caller's dispatcher; only the post to data.element is moved to the main
 * thread. A null currentUser passes a null userId.
 */
class FavUsersLoader(private val repository: StatisticsRepository, private val data: Ref.ObjectRef<t<List<AppUserModel>>>) {
    suspend fun load() {
        val temp = repository.db.engagedUserDao().getFavUsers(repository.currentUser?.userId)
        // Switches to Main before touching data.element so the holder is updated on the main
        // thread.
        withContext(Dispatchers.Main) {
            data.element.p(temp)
        }
    }
}
