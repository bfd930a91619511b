/*
 * Stores a Retrofit response body in the LiveData on the main thread. An unsuccessful response has
 * a null body and sets null.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.FollowersModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun setUserFollowers(data: MutableLiveData<FollowersModel>, response: Response<FollowersModel>) {
    withContext(Dispatchers.Main) {
        data.value = response.body()
    }
}
