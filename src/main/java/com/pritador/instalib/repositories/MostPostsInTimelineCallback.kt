/*
 * Retrofit callback that writes a least-interacted-followers response into the given LiveData, and
 * only logs failures without changing it.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.LeastInteractedFollowersResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MostPostsInTimelineCallback(val data: MutableLiveData<LeastInteractedFollowersResponseModel>) : Callback<LeastInteractedFollowersResponseModel> {
    override fun onFailure(
        call: Call<LeastInteractedFollowersResponseModel>,
        t: Throwable
    ) {
        Log.d("userDetail", "" + t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<LeastInteractedFollowersResponseModel>,
        response: Response<LeastInteractedFollowersResponseModel>
    ) {
        // On a non-2xx response body() is null, so observers get null instead of keeping the
        // previous value; setting value needs the main thread.
        data.value = response.body()
    }

}
