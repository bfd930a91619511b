/*
 * Turns a raw post-detail response into one FeedNodeModel and publishes it to a LiveData. The
 * untyped body is re-serialized with Gson and walked with org.json under data.shortcode_media.
 * Owner, caption, counts, flags, dimensions and a media URL are copied over. For a GraphSidecar
 * post, each child slide becomes its own FeedNodeModel in feedNodeModel.
 */
package com.pritador.instalib.repositories

import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.FeedNodeModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDetailCallback(private val data: MutableLiveData<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        // On failure the LiveData is left untouched, so observers receive nothing for this
        // request.
        Log.d("getUserPostDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val feedNode = FeedNodeModel()
        try {
            // A null body becomes the JSON text "null", which JSONObject rejects, so that case
            // ends up in the catch below.
            val jo = JSONObject(Gson().toJson(response.body())).getJSONObject("data").getJSONObject("shortcode_media")
            feedNode.fullName = jo.getJSONObject("owner").getString("full_name")
            feedNode.userName = jo.getJSONObject("owner").getString("username")
            feedNode.userProfilePicture = jo.getJSONObject("owner").getString("profile_pic_url")
            feedNode.userId = jo.getJSONObject("owner").getLong("id")
            feedNode.__typename = (jo.getString("__typename"))
            feedNode.id = (jo.getString("id"))
            feedNode.isVideo = (jo.getBoolean("is_video"))
            val caption = jo.getJSONObject("edge_media_to_caption").getJSONArray("edges")
            // With no caption edge, text keeps the default value set by FeedNodeModel.
            if (caption.length() > 0) {
                feedNode.text = (caption.getJSONObject(0).getJSONObject("node").getString("text"))
            }
            feedNode.shortcode = (jo.getString("shortcode"))
            feedNode.liked = (jo.getBoolean("viewer_has_liked"))
            feedNode.saved = (jo.getBoolean("viewer_has_saved"))

            feedNode.likeCount = (jo.getJSONObject("edge_media_preview_like").getInt("count"))
            feedNode.commentCount = (jo.getJSONObject("edge_media_preview_comment").getInt("count"))
            // Videos use video_url. Images below API 23 use the first display_resources entry, and
            // later versions use display_url.
            if (feedNode.isVideo == true) {
                feedNode.sourceUrl = (jo.getString("video_url"))
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // for below api level 23/marshmallow
                feedNode.sourceUrl = (jo.getJSONArray("display_resources").getJSONObject(0).getString("src"))
            } else {
                feedNode.sourceUrl = (jo.getString("display_url"))
            }
            // The thumbnail is always display_url, even for videos or when sourceUrl came from
            // display_resources.
            feedNode.thumbnailUrl = (jo.getString("display_url"))
            feedNode.dimenHeight = (jo.getJSONObject("dimensions").getInt("height"))
            feedNode.dimenWidth = (jo.getJSONObject("dimensions").getInt("width"))
            // The list is set before the sidecar check, so it is present but empty for single
            // posts.
            feedNode.feedNodeModel = (ArrayList<FeedNodeModel>())

            // A carousel post lists its slides under edge_sidecar_to_children. Each slide is
            // parsed the same way as the parent, without owner or counts.
            if (feedNode.__typename == "GraphSidecar") {
                val node = jo.getJSONObject("edge_sidecar_to_children").getJSONArray("edges")
                for (i in 0 until node.length()) {
                    val iSlide = node.getJSONObject(i).getJSONObject("node")
                    val swipeItem = FeedNodeModel()
                    swipeItem.__typename = (iSlide.getString("__typename"))
                    swipeItem.id = (iSlide.getString("id"))
                    swipeItem.isVideo = (iSlide.getBoolean("is_video"))
                    swipeItem.dimenHeight = (iSlide.getJSONObject("dimensions").getInt("height"))
                    swipeItem.dimenWidth = (iSlide.getJSONObject("dimensions").getInt("width"))
                    if (swipeItem.isVideo == true) {
                        swipeItem.sourceUrl = (iSlide.getString("video_url"))
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && iSlide.has("display_resources")) {
                        // for below api level 23/marshmallow
                        swipeItem.sourceUrl = (iSlide.getJSONArray("display_resources").getJSONObject(0).getString("src"))
                    } else {
                        swipeItem.sourceUrl = (iSlide.getString("display_url"))
                    }
                    // The slide thumbnail is the first display_resources src, whatever the API
                    // level.
                    swipeItem.thumbnailUrl = (iSlide.getJSONArray("display_resources").getJSONObject(0).getString("src"))
                    feedNode.feedNodeModel?.add(swipeItem)
                }
            }
        } catch (e: Exception) {
            // Any missing key or wrong type stops parsing at that point and is only printed.
            println(e)
        }
        // This runs even after an exception, so observers may get a model with only the fields set
        // before the failure.
        data.value = feedNode
    }
}
