package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the database query on the caller's context, then switches to the main thread to publish.
 */
suspend fun loadMostLikeNotFollowUsers(repository: StatisticsRepository, data: MutableLiveData<List<EngagedUserWithMetadataModel>>) {
    val user: Ref.ObjectRef<List<EngagedUserWithMetadataModel>> = Ref.ObjectRef()
    // A null currentUser passes a null userId straight to the query.
    user.element = repository.db.engagedUserDao().getMostLikeNotFollowUsersWithMetadata(repository.currentUser?.userId)
    // Publish the result on the main thread
    withContext(Dispatchers.Main) {
        data.value = user.element
    }
}
