/*
 * Retrofit callback that logs each timeline response body as JSON and stores it in the given
 * LiveData. Failures are only logged, so the LiveData keeps its last value.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.TimelineModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimelineCallback(private val data: MutableLiveData<TimelineModel>) : Callback<TimelineModel> {
    override fun onFailure(call: Call<TimelineModel>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<TimelineModel>, response: Response<TimelineModel>) {
        Log.d("getUserTimeline", Gson().toJson(response.body()))
        // Retrofit on Android runs this callback on the main thread by default, so the value is
        // set directly. An unsuccessful response has a null body and stores null.
        data.value = response.body()
    }
}
