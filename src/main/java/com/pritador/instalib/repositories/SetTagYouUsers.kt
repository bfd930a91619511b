/*
 * Publishes the given list, null included, as the LiveData value on the calling thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

fun setTagYouUsers(data: MutableLiveData<Any>, userList: List<*>?) {
    data.value = userList
}
