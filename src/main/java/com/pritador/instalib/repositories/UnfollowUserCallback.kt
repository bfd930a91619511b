/*
 * Retrofit callback that stores an unfollow response in the given LiveData and only logs failures.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UnfollowResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnfollowUserCallback(private val data: MutableLiveData<UnfollowResponseModel?>) :
    Callback<UnfollowResponseModel> {
    override fun onFailure(call: Call<UnfollowResponseModel>, t: Throwable) {
        // The LiveData is left untouched on failure, so observers see no change.
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<UnfollowResponseModel>,
        response: Response<UnfollowResponseModel>
    ) {
        // body() is null for non-2xx replies, so observers must handle a null result.
        data.value = response.body()
    }
}
