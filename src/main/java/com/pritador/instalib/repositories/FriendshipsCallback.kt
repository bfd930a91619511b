/*
 * Handles a single friendship-status call. Failures are logged with a stack trace, and the body of
 * a response is only read into a local value.
 */
package com.pritador.instalib.repositories

import android.util.Log
import com.pritador.instalib.models.FriendshipShowResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendshipsCallback :
    Callback<FriendshipShowResponseModel> {
    override fun onFailure(call: Call<FriendshipShowResponseModel>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<FriendshipShowResponseModel>,
        response: Response<FriendshipShowResponseModel>
    ) {
        val model = response.body()
    }

}
