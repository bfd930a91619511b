package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MostEngagedTop5UsersLoader(val repository: StatisticsRepository, val data: MutableLiveData<List<*>>){

    suspend fun load() {
        val users = Ref.ObjectRef<List<*>>()
        // A null currentUser passes a null userId straight into the query; whatever it returns is
        // published unchanged.
        users.element = repository.db.engagedUserDao().getMostEngagedTop5UsersWithMetadata(repository.currentUser?.userId)

        withContext(Dispatchers.Main) {
            MostEngagedTop5UsersPublisher(data, users.element).publish()
        }
    }
}
