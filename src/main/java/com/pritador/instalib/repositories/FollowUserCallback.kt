/*
 * Passes the result of a Retrofit call that returns an UnfollowResponseModel into a LiveData
 * holder for its observers.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UnfollowResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowUserCallback(private val data: MutableLiveData<UnfollowResponseModel?>) : Callback<UnfollowResponseModel> {
    /**
     * A failure is only logged, and the LiveData keeps whatever value it held before.
     */
    override fun onFailure(call: Call<UnfollowResponseModel>, t: Throwable) {
        Log.d("userDetail", t.toString())
        t.printStackTrace()
    }

    override fun onResponse(call: Call<UnfollowResponseModel>, response: Response<UnfollowResponseModel>) {
        // For a non-2xx response Retrofit's body() is null, so observers receive null.
        data.value = response.body()
    }
}
