package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

internal class MostCommenNotFollowUsersPublisher(val data: MutableLiveData<List<*>>, val users: List<*>) {

    /**
     * Its observers receive the
     * list on the main thread.
     */
    fun publish() {
        data.value = users
    }
}
