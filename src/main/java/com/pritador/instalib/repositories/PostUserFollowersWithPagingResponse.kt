/*
 * Sets the LiveData value to the Retrofit response body, switching to the main dispatcher so
 * background coroutines can publish.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun <T> postUserFollowersWithPagingResponse(
    data: MutableLiveData<T?>,
    response: Response<T>
) {
    withContext(Dispatchers.Main) {
        // An unsuccessful response has a null body, so this clears the value.
        data.value = response.body()
    }
}
