package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.t
import com.pritador.instalib.models.UserStoryResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserStoriesCallback constructor(
    private val data: t<UserStoryResponseModel>
) : Callback<UserStoryResponseModel> {
    /**
     * A failure is only logged, and data.p is not called, so callers see no update.
     */
    override fun onFailure(call: Call<UserStoryResponseModel>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<UserStoryResponseModel>,
        response: Response<UserStoryResponseModel>
    ) {
        // A non-2xx response still reaches data.p, with a null body.
        data.p(response.body())
    }
}
