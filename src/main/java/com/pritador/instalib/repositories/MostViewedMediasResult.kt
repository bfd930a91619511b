/*
 * Sets the LiveData value directly, so call it on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

fun postMostViewedMedias(data: MutableLiveData<in List<*>>, user: List<*>?) {
    data.value = user
}
