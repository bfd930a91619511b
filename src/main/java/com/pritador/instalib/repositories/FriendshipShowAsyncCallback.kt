/*
 * Publishes the result of a friendship-show request to LiveData, and sets it to null whenever the
 * call fails or returns no body.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.FriendshipShowResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendshipShowAsyncCallback(private val data: MutableLiveData<FriendshipShowResponseModel?>) : Callback<FriendshipShowResponseModel> {
    override fun onFailure(call: Call<FriendshipShowResponseModel>, t: Throwable) {
        Log.d("userDetail", t.toString())
        t.printStackTrace()
        // Unlike FollowUserCallback, a failure overwrites any earlier result with null.
        data.value = null
    }

    override fun onResponse(call: Call<FriendshipShowResponseModel>, response: Response<FriendshipShowResponseModel>) {
        // Retrofit fills body() only for successful responses, so an error status also gives null
        // here.
        data.value = response.body()
    }
}
