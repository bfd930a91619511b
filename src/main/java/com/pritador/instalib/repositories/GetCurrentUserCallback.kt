/*
 * Turns the result of the current-user lookup into a LiveData value, and treats host-resolution
 * failures differently from other errors.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UserResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.UnknownHostException

class GetCurrentUserCallback(private val data: MutableLiveData<UserResponseModel?>) : Callback<UserResponseModel> {
    override fun onFailure(call: Call<UserResponseModel>, t: Throwable) {
        Log.d("userDetail", t.toString())
        t.printStackTrace()
        // An UnknownHostException leaves the last published user in place, and any other failure
        // sets the value to null.
        if (t !is UnknownHostException) {
            data.value = null
        }
    }

    override fun onResponse(call: Call<UserResponseModel>, response: Response<UserResponseModel>) {
        // A non-successful response has a null body, so it also clears the value.
        data.value = response.body()
    }
}
