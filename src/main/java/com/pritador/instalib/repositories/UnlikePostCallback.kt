/*
 * Retrofit callback that reports an unlike request's outcome to the given LiveData as a Boolean.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnlikePostCallback(private val data: MutableLiveData<Boolean>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        t.printStackTrace()
        data.value = false
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Reached for any HTTP status, so true means only that the server answered.
        data.value = true
    }
}
