/*
 * Builds an IGTVModel from a Retrofit response and publishes it through the LiveData passed in.
 * The untyped body is re-serialized with Gson so org.json can walk it under
 * graphql.shortcode_media, reading owner fields, media fields, the first caption and the title.
 * Any missing key throws, the exception is caught, and the model is posted with whatever fields
 * were filled before that point. On a network failure the error is only logged and nothing is
 * posted.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.IGTVModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IgtvDetailCallback(private val data: MutableLiveData<IGTVModel>) : Callback<Any> {
    /**
     * Observers of data receive no value here, so a failed call looks the same to them as one that
     * is still pending.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("getUserIgtvDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val model = IGTVModel()
        try {
            // The body is typed Any, so it is turned back into JSON text to get a JSONObject.
            val shortcodeMedia = JSONObject(Gson().toJson(response.body())).getJSONObject("graphql").getJSONObject("shortcode_media")
            model.fullName = shortcodeMedia.getJSONObject("owner").getString("full_name")
            model.userName = shortcodeMedia.getJSONObject("owner").getString("username")
            model.userProfilePicture = shortcodeMedia.getJSONObject("owner").getString("profile_pic_url")
            model.userId = shortcodeMedia.getJSONObject("owner").getLong("id")
            model.__typename = shortcodeMedia.getString("__typename")
            model.id = shortcodeMedia.getString("id")
            model.isVideo = shortcodeMedia.getBoolean("is_video")
            model.sourceUrl = shortcodeMedia.getString("display_url")
            model.thumbnailUrl = shortcodeMedia.getString("thumbnail_src")
            model.shortcode = shortcodeMedia.getString("shortcode")
            // Overwrites the display_url assigned above, so video posts end with video_url as
            // their source. isVideo was set on the line before, so the !! cannot fail here.
            if (model.isVideo!!) {
                model.sourceUrl = shortcodeMedia.getString("video_url")
            } else {
                model.sourceUrl = shortcodeMedia.getString("display_url")
            }
            val captionArray = shortcodeMedia.getJSONObject("edge_media_to_caption").getJSONArray("edges")
            // Only the first caption edge is used. An empty edges array leaves caption at its
            // default.
            if (captionArray.length() > 0) {
                model.caption = captionArray.getJSONObject(0).getJSONObject("node").getString("text")
            }
            model.text = shortcodeMedia.getString("title")
            model.timestamp = shortcodeMedia.getLong("taken_at_timestamp")
        } catch (e: Exception) {
            println(e)
        }
        // Runs after both success and a caught parse error, so a partial model can reach
        // observers.
        data.postValue(model)
    }

}
