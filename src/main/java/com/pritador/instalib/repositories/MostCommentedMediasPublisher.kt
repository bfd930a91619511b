package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

internal class MostCommentedMediasPublisher(val data: MutableLiveData<List<*>>, val medias: List<*>) {

    /**
     * Observers get the media list
     * on the main thread.
     */
    fun publish() {
        data.value = medias
    }
}
