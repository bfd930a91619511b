/*
 * Passes a friend-detail Retrofit result into the given LiveData: a response's body, or null on a
 * failure other than UnknownHostException.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.FriendDetailResponseModel
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendDetailCallback(private val data: MutableLiveData<FriendDetailResponseModel?>) :
    Callback<FriendDetailResponseModel> {
    override fun onFailure(call: Call<FriendDetailResponseModel>, t: Throwable) {
        Log.d("userDetail", t.toString())
        t.printStackTrace()
        // On UnknownHostException the LiveData keeps its earlier value.
        if (t !is UnknownHostException) data.value = null
    }

    override fun onResponse(
        call: Call<FriendDetailResponseModel>,
        response: Response<FriendDetailResponseModel>
    ) {
        // Retrofit gives a null body for a non-2xx response, so an error status also publishes
        // null.
        data.value = response.body()
    }

}
