/*
 * Retrofit callback that reads a post-detail response and posts the owner's full name, username,
 * picture URL and numeric id as an InstaUserMetadataModel. The untyped body is reserialised with
 * Gson and read through data.shortcode_media.owner.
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

internal class UserFromPostDetailCallback(private val data: MutableLiveData<InstaUserMetadataModel?>) :
    Callback<Any?> {

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage ?: t.toString())
        t.printStackTrace()
        // A failed call posts null, while a parse failure still posts a model, so observers can
        // tell them apart.
        data.postValue(null)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

        val responseModel = InstaUserMetadataModel()

        // A missing key or non-numeric id stops parsing silently; fields set before it stay filled
        // and the rest keep whatever InstaUserMetadataModel() starts with.
        try {
            val jsonObject = JSONObject(Gson().toJson(response.body())).getJSONObject("data").getJSONObject("shortcode_media")

            responseModel.fullName = jsonObject.getJSONObject("owner").getString("full_name")
            responseModel.userName = jsonObject.getJSONObject("owner").getString("username")
            responseModel.profilePictureUrl = jsonObject.getJSONObject("owner").getString("profile_pic_url")
            responseModel.userId = jsonObject.getJSONObject("owner").getString("id").toLong()

        } catch (ignored: Exception) {
        }

        data.postValue(responseModel)
    }
}
