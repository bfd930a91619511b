package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.FollowRequestsResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowRequestListCallback(private val data: MutableLiveData<FollowRequestsResponseModel>) : Callback<FollowRequestsResponseModel> {
    override fun onResponse(call: Call<FollowRequestsResponseModel>, response: Response<FollowRequestsResponseModel>) {
        // Every response is posted, including non-success ones, so data may receive whatever
        // response.body() returns for them.
        data.postValue(response.body())
    }

    /**
     * Failures only log; data gets nothing, so observers keep their previous value.
     */
    override fun onFailure(call: Call<FollowRequestsResponseModel>, t: Throwable) {
        // The template keeps the log call safe when the throwable has no message
        Log.d("userDetail", "${t.localizedMessage}")
        t.printStackTrace()
    }

}
