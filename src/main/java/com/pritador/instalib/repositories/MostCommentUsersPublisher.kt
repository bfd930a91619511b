package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

internal class MostCommentUsersPublisher(val data: MutableLiveData<List<*>>, val users: List<*>) {

    /**
     * Observers get the list on the
     * main thread.
     */
    fun publish() {
        data.value = users
    }
}
