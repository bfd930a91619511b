package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UserStoryResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserStoriesCallback constructor(
    private val data: MutableLiveData<UserStoryResponseModel>
) : Callback<UserStoryResponseModel> {
    /**
     * A failure is only logged, and data.postValue is not called, so callers see no update.
     */
    override fun onFailure(call: Call<UserStoryResponseModel>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<UserStoryResponseModel>,
        response: Response<UserStoryResponseModel>
    ) {
        // A non-2xx response still reaches data.postValue, with a null body.
        data.postValue(response.body())
    }
}
