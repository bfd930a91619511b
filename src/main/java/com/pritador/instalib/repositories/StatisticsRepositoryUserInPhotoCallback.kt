/*
 * Parses one page of edge_user_to_photos_of_you into a FeedModel and posts it to the LiveData. The
 * model holds hasNextPage, an optional end cursor and one FeedNodeModel per edge. A failed request
 * posts null, while a parse error still posts the partly filled model, so observers can tell the
 * two apart.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.FeedModel
import com.pritador.instalib.models.FeedNodeModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsRepositoryUserInPhotoCallback(private val data: MutableLiveData<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()

        // Posting null marks a request that failed, as opposed to a page that simply has no edges.
        data.value = null
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {

        val responseModel = FeedModel()

        try {
            val jsonResponse: JSONObject = JSONObject(Gson().toJson(response.body()))

            val userJson = jsonResponse.getJSONObject("data").getJSONObject("user")
            val mediaJson = userJson.getJSONObject("edge_user_to_photos_of_you")

            responseModel.hasNextPage = mediaJson.getJSONObject("page_info").getBoolean("has_next_page")
            // Unlike the paging flag, end_cursor is optional here. When it is absent, endCursor
            // keeps its default instead of the parse being aborted.
            if (mediaJson.getJSONObject("page_info").has("end_cursor")) {
                responseModel.endCursor = mediaJson.getJSONObject("page_info").getString("end_cursor")
            }
            responseModel.feedItems = ArrayList()

            val edgesJson = mediaJson.getJSONArray("edges")

            for (i in 0 until edgesJson.length()) {
                val node = edgesJson.getJSONObject(i).getJSONObject("node")

                val mediaModel = FeedNodeModel()
                mediaModel.__typename = node.getString("__typename")
                mediaModel.id = node.getString("id")
                mediaModel.isVideo = node.getBoolean("is_video")
                mediaModel.sourceUrl = node.getString("display_url")
                // Both URLs come from display_url; no separate thumbnail field is read.
                mediaModel.thumbnailUrl = node.getString("display_url")
                mediaModel.shortcode = node.getString("shortcode")

                val caption = node.getJSONObject("edge_media_to_caption")
                val edges = caption.getJSONArray("edges")
                if (edges.length() > 0) {
                    // The caption text is stored in text, and only the first caption edge is used.
                    mediaModel.text = edges.getJSONObject(0).getJSONObject("node").getString("text")
                }

                mediaModel.timestamp = node.getLong("taken_at_timestamp")
                mediaModel.commentCount = node.getJSONObject("edge_media_to_comment").getInt("count")

                responseModel.feedItems?.add(mediaModel)
            }

        } catch (e: Exception) {
            // The error is printed and the loop ends. Items added before the bad edge stay in
            // feedItems.
            e.printStackTrace()
        }

        data.value = responseModel
    }
}
