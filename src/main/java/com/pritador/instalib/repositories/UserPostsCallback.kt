/*
 * Retrofit callback that turns an untyped user-media response into a FeedModel and posts it to
 * LiveData. The body is serialized back to JSON with Gson and then walked with JSONObject to read
 * the page info and each media node's fields, including a thumbnail chosen from several fallbacks.
 * Any parsing exception is printed and swallowed, so a model is posted anyway, holding whatever
 * fields were filled before the failure.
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

internal class UserPostsCallback(
    private val data: MutableLiveData<FeedModel>
) : Callback<Any> {
    /**
     * A failed call is only logged, and the LiveData receives no new value.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("userDetail", t.toString())
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val feedModel = FeedModel()

        try {
            val gson = Gson().toJson(response.body())
            val jsonData = JSONObject(gson).getJSONObject("data").getJSONObject("user")
                .getJSONObject("edge_owner_to_timeline_media")


            feedModel.hasNextPage = jsonData.getJSONObject("page_info").getBoolean("has_next_page")

            // The end cursor is read only when another page exists, so on the last page it keeps
            // its default.
            if (feedModel.hasNextPage == true)
                feedModel.endCursor = jsonData.getJSONObject("page_info").getString("end_cursor")

            feedModel.feedItems = ArrayList()

            val edges = jsonData.getJSONArray("edges")
            for (i in 0 until edges.length()) {
                val feedItem = FeedNodeModel()

                val node = edges.getJSONObject(i).getJSONObject("node")
                feedItem.__typename = node.getString("__typename")
                feedItem.id = node.getString("id")
                feedItem.isVideo = node.getBoolean("is_video")
                feedItem.sourceUrl = node.getString("display_url")

                // get thumbnail
                var thumbnailUrl = ""
                // Thumbnail preference is the first thumbnail_resources entry, then thumbnail_src,
                // then display_url. An empty resources array falls through to the later choices.
                if (node.has("thumbnail_resources")) {
                    val thumbnailResources = node.getJSONArray("thumbnail_resources")
                    if (thumbnailResources.length() > 0)
                        thumbnailUrl =
                            thumbnailResources.getJSONObject(0).getString("src")
                }
                if (thumbnailUrl.isEmpty() && node.has("thumbnail_src")) {
                    thumbnailUrl = node.getString("thumbnail_src")
                } else if (thumbnailUrl.isEmpty()) {
                    thumbnailUrl = node.getString("display_url")

                }
                feedItem.thumbnailUrl = thumbnailUrl

                feedItem.shortcode = node.getString("shortcode")

                val edgeMediaToCaption = node.getJSONObject("edge_media_to_caption")
                    .getJSONArray("edges")
                // Only the first caption edge is used, and a post without caption edges keeps its
                // default text.
                if (edgeMediaToCaption.length() > 0) {
                    feedItem.text =
                        edgeMediaToCaption.getJSONObject(0).getJSONObject("node")
                            .getString("text")
                }

                feedItem.timestamp = node.getLong("taken_at_timestamp")
                feedItem.commentCount = node.getJSONObject("edge_media_to_comment").getInt("count")

                feedModel.feedItems?.add(feedItem)
            }

        } catch (e: Exception) {
            println(e)
        }

        // This is reached even after an exception, so observers may receive a partial model or one
        // with feedItems left at its default. Setting value directly relies on Retrofit delivering
        // onResponse on the main thread, which is its default on Android.
        data.value = feedModel
    }
}
