/*
 * Posts a response's raw body on the main thread, as LiveData.setValue requires there. A null body
 * posts null.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun postUserMediasQueryHash(data: MutableLiveData<Any?>, response: Response<Any>) {
    withContext(Dispatchers.Main) {
        data.value = response.body()
    }
}
