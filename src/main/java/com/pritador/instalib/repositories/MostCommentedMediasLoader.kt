package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostCommentedMediasLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>){

    suspend fun load() {
        val users = Ref.ObjectRef<List<*>>()
        // A null currentUser passes a null userId to the query instead of skipping it; the result
        // is still published.
        users.element = repository.db.mediaDao().getMostCommentedMedias(repository.currentUser?.userId)

        withContext(Dispatchers.Main) {
            MostCommentedMediasPublisher(data, users.element).publish()
        }
    }
}
