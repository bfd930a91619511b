package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import retrofit2.Response

/**
 * Must be called on the main thread; a failed response posts null.
 */
internal fun setUserStorViewers(data: MutableLiveData<UserStorViewsResponse>, response: Response<UserStorViewsResponse>) {
    data.value = response.body()
}
