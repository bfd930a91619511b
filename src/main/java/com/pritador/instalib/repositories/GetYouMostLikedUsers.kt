package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UserTopSearchResponseModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getYouMostLikedUsers(repository: StatisticsRepository, data: Ref.ObjectRef<MutableLiveData<List<UserTopSearchResponseModel.User?>?>>) {
    // A null current user id is passed straight to the query.
    val users = repository.db.engagedUserDao().getYouMostLikedUsersWithMetadata(repository.currentUser?.userId)
    // The query runs on the caller's dispatcher; only the LiveData write switches to Main, because
    // setValue must run on the main thread.
    withContext(Dispatchers.Main) {
        data.element.value = users
    }
}
