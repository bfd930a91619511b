package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

internal class MostCommentUsersPublisher(val data: Ref.ObjectRef<*>, val users: Ref.ObjectRef<List<*>>) {

    /**
     * Throws ClassCastException unless data holds a MutableLiveData; observers get the list on the
     * main thread.
     */
    fun publish() {
        (data.element as MutableLiveData<List<*>>).value = users.element
    }
}
