/*
 * Retrofit callback that turns a nearby-venues response into location models and always pushes a
 * list to the LiveData. An empty list is pushed on network failure.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.LocationItemModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class NearLocationCallback(
    private val data: MutableLiveData<ArrayList<LocationItemModel>>
) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        Log.d("userDetail", e.localizedMessage)
        e.printStackTrace()
        // An empty list, rather than null, is set here, so observers always receive a non-null
        // list.
        data.value = arrayListOf()
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val models = arrayListOf<LocationItemModel>()
        try {
            // The untyped body is re-serialized with Gson so that org.json can walk it.
            val strJson = Gson().toJson(response.body())
            val json = JSONObject(strJson)
            val venues = json.getJSONArray("venues")
            for (i in 0 until venues.length()) {
                val locationModel = LocationItemModel().apply {
                    // A venue without "name" throws to the outer catch, which ends the loop, and
                    // the venues parsed so far are still published.
                    name = venues.getJSONObject(i).getString("name")
                }
                // id, lat and lng are best effort. If "lat" is missing, id stays set, lat and lng
                // stay unset, and the venue is still added.
                try {
                    locationModel.apply {
                        id = venues.getJSONObject(i).getLong("external_id").toString()
                        lat = venues.getJSONObject(i).getDouble("lat")
                        lng = venues.getJSONObject(i).getDouble("lng")
                    }
                } catch (e: Exception) {

                }
                models.add(locationModel)
            }
        } catch (e: Exception) {

        }

        // This runs even after a parse error, so a partial or empty list is published.
        data.value = models
    }

}
