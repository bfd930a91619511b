/*
 * Copies the id, full name, username and profile picture URL from the top-level user object into
 * an InstaUserMetadataModel and posts it. A failed request posts null instead.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.database.models.InstaUserMetadataModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsRepositoryUserInfoByIdCallback(private val data: MutableLiveData<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()

        data.value = null
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {

        val instaUserMetadataModel = InstaUserMetadataModel()

        try {
            val jsonResponse: JSONObject = JSONObject(Gson().toJson(response.body()))

            // pk is read as a long; converting it to a string and back gives the same value.
            instaUserMetadataModel.userId = jsonResponse.getJSONObject("user").getLong("pk").toString().toLong()
            instaUserMetadataModel.fullName = jsonResponse.getJSONObject("user").getString("full_name")
            instaUserMetadataModel.userName = jsonResponse.getJSONObject("user").getString("username")
            instaUserMetadataModel.profilePictureUrl = jsonResponse.getJSONObject("user").getString("profile_pic_url")
        } catch (ignored: Exception) {
            //ignored
        }

        // Any parse error is swallowed, so a body without a user object still posts a model with
        // default fields rather than null.
        data.value = instaUserMetadataModel
    }
}
