package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

/**
 * Sets value directly, so it must be called on the main thread.
 */
fun postMostViewedMedias(data: Ref.ObjectRef<Any>, user: Ref.ObjectRef<Any>) {
    (data.element as MutableLiveData<List<*>>).value = user.element as List<*>?
}
