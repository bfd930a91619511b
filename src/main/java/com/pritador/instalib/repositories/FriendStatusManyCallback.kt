/*
 * Turns a many-user friendship-status response into a list of models, one for each requested id
 * found under "friendship_statuses". The result is always published, even when empty. A failed
 * call only logs, so observers get no update.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.FriendshipShowManyItemModel
import com.pritador.instalib.models.queryhashmodels.FriendshipStatus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendStatusManyCallback(
    private val userIds: ArrayList<Number>,
    private val data: MutableLiveData<ArrayList<FriendshipShowManyItemModel>>
) :
    Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(
        call: Call<Any?>,
        response: Response<Any?>
    ) {
        val result = ArrayList<FriendshipShowManyItemModel>()
        try {
            // The body is typed Any?, so it is written back to JSON text with Gson and then read
            // as a JSONObject.
            val value = JSONObject(Gson().toJson(response.body()))
            for (userId in userIds) {
                val id = userId.toLong()
                val model = FriendshipShowManyItemModel()
                try {
                    // Keys are decimal id strings: a userId of 12 becomes the key "12", and ids
                    // with no key are left out.
                    if (value.getJSONObject("friendship_statuses").has(id.toString())) {
                        val item =
                            value.getJSONObject("friendship_statuses").getJSONObject(id.toString()).toString()
                        model.id = id
                        model.friendship =
                            Gson().fromJson(item, FriendshipStatus::class.java)
                        result.add(model)
                    }
                } catch (e: Exception) {
                    // entries that fail to parse are skipped
                }
            }
        } catch (e: Exception) {

        }
        // The list follows the order of userIds. It is empty if the body could not be turned into
        // a JSON object.
        data.value = result
    }

}
