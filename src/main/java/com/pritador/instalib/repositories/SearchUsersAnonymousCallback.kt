/*
 * Retrofit callback that places a user search result in the given LiveData and only logs failures.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UserTopSearchResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchUsersAnonymousCallback(private val data: MutableLiveData<UserTopSearchResponseModel?>) :
    Callback<UserTopSearchResponseModel> {
    override fun onFailure(call: Call<UserTopSearchResponseModel>, t: Throwable) {
        // On failure the LiveData keeps its previous value, so observers get no new emission.
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<UserTopSearchResponseModel>,
        response: Response<UserTopSearchResponseModel>
    ) {
        // Retrofit returns a null body for non-2xx responses, so observers then receive null.
        data.value = response.body()
    }
}
