/*
 * A Retrofit callback that stores the story archive response body in the LiveData. On failure it
 * only logs the error and prints the stack trace.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.StoryArchiveResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoryArchieveCallback(private val data: MutableLiveData<StoryArchiveResponseModel>) : Callback<StoryArchiveResponseModel> {
    override fun onFailure(call: Call<StoryArchiveResponseModel>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<StoryArchiveResponseModel>, response: Response<StoryArchiveResponseModel>) {
        // body() is null for unsuccessful HTTP responses, so observers may receive null here.
        data.value = response.body()
    }
}
