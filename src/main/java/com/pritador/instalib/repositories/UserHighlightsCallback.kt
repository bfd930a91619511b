package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.HighlightReelModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that turns a user's highlight reels response into a list of HighlightReelModel
 * and posts it to the LiveData. The body is reserialised with Gson and read from
 * data.user.edge_highlight_reels.edges, each edge's node giving type name, id, two cover URLs and
 * title.
 */
class UserHighlightsCallback(private val data : MutableLiveData<ArrayList<HighlightReelModel>>) : Callback<Any?> {

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage ?: t.toString())
        // On failure nothing is posted, so observers keep their previous value.
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

        val responseModel = ArrayList<HighlightReelModel>()

        // An exception ends the loop: reels already added are kept, and the faulty node and every
        // later edge are dropped.
        try {
            val jsonObject = JSONObject(Gson().toJson(response.body()))

            val edges = jsonObject.getJSONObject("data").getJSONObject("user")
                .getJSONObject("edge_highlight_reels").getJSONArray("edges")

            for(i in 0 until  edges.length()) {

                val jsonHighlightReelData = edges.getJSONObject(i).getJSONObject("node")

                val highlightReelModel = HighlightReelModel()

                highlightReelModel.__typename = jsonHighlightReelData.getString("__typename")
                highlightReelModel.id = jsonHighlightReelData.getString("id")
                highlightReelModel.thumbnailUrl = jsonHighlightReelData.getJSONObject("cover_media").getString("thumbnail_src")
                highlightReelModel.croppedThumbnailUrl = jsonHighlightReelData.getJSONObject("cover_media_cropped_thumbnail").getString("url")
                highlightReelModel.title = jsonHighlightReelData.getString("title")

                responseModel.add(highlightReelModel)

            }

        } catch (e: Exception) {
            println(e)
        }

        // The list is posted even when empty, for example when a null body becomes the JSON text
        // null and JSONObject rejects it.
        data.postValue(responseModel)
    }
}
