/*
 * Parses one page of a user's edge_felix_video_timeline into an IGTVResposeModel and posts it to
 * the LiveData. The model holds the paging cursor, a has-next-page flag and one IGTVModel per
 * edge. The body goes through Gson to text and then through org.json. Any missing field aborts the
 * loop, but the partly filled model is still posted. A failed request only logs.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.IGTVModel
import com.pritador.instalib.models.IGTVResposeModel
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsRepositoryIgtvsCallback(private val data: MutableLiveData<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        var igtvResponseModel = IGTVResposeModel()
        try {
            var jsonResponse: JSONObject = JSONObject(Gson().toJson(response.body()))

            var userJson = jsonResponse.getJSONObject("data").getJSONObject("user")
            var timelineMedia = userJson.getJSONObject("edge_felix_video_timeline")

            // The cursor is read before the flag. A page_info without end_cursor therefore throws
            // here, which leaves hasNextPage unset and the item list null.
            igtvResponseModel.endCursor = timelineMedia.getJSONObject("page_info").getString("end_cursor")
            igtvResponseModel.hasNextPage = timelineMedia.getJSONObject("page_info").getBoolean("has_next_page")

            // The list is created only after the paging fields parse, so observers can receive a
            // model whose igtvItems is null.
            igtvResponseModel.igtvItems = arrayListOf<IGTVModel>()

            val edgesJson = timelineMedia.getJSONArray("edges")

            for (i in 0 until edgesJson.length()) {
                val node: JSONObject = edgesJson.getJSONObject(i).getJSONObject("node")
                val igtvItemModel = IGTVModel()

                igtvItemModel.__typename = node.getString("__typename")
                igtvItemModel.id = node.getString("id")
                igtvItemModel.isVideo = node.getBoolean("is_video")
                igtvItemModel.sourceUrl = node.getString("display_url")
                igtvItemModel.thumbnailUrl = node.getString("thumbnail_src")
                igtvItemModel.shortcode = node.getString("shortcode")

                var caption: JSONObject = node.getJSONObject("edge_media_to_caption")
                val edges: JSONArray = caption.getJSONArray("edges")
                // Only the first caption edge is used; with no edges the caption keeps its
                // default.
                if (edges.length() > 0) {
                    igtvItemModel.caption = edges.getJSONObject(0).getJSONObject("node").getString("text")
                }

                // The title goes into text, while the caption text above goes into caption.
                igtvItemModel.text = node.getString("title")

                igtvItemModel.timestamp = node.getLong("taken_at_timestamp")
                igtvItemModel.commentCount = node.getJSONObject("edge_media_to_comment").getInt("count")

                igtvResponseModel.igtvItems?.add(igtvItemModel)
            }
        } catch (ex: Exception) {
            println(ex)
        }

        // Posted even after a parse error, with whatever fields were filled in.
        data.value = igtvResponseModel
    }
}
