/*
 * A Retrofit callback that copies the untyped archive media body into the LiveData. On failure it
 * only logs.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoryArchieveMediasCallback(private val data: MutableLiveData<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // An unsuccessful response yields a null body, which is still posted.
        data.value = response.body()
    }
}
