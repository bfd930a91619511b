/*
 * A Retrofit callback that stores the story user list response body in the LiveData. On failure it
 * only logs the error and prints the stack trace.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.StoryUserListResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoryUserListCallback(private val data: MutableLiveData<StoryUserListResponseModel>) : Callback<StoryUserListResponseModel> {
    override fun onFailure(call: Call<StoryUserListResponseModel>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<StoryUserListResponseModel>, response: Response<StoryUserListResponseModel>) {
        // body() is null when the HTTP status is unsuccessful, so observers may be given null.
        data.value = response.body()
    }
}
