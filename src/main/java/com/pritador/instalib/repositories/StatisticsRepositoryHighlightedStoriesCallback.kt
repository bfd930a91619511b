/*
 * Turns a stories response into one flat list of highlight items and posts it to the LiveData. The
 * Retrofit body is serialized back to JSON text with Gson and parsed again with org.json. Each
 * entry of data.reels_media is walked, and each object in its items array becomes one
 * HightlightItemModel. The first missing or mistyped field stops all parsing, and the items built
 * before that point are still posted.
 */
package com.pritador.instalib.repositories

import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.HightlightItemModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsRepositoryHighlightedStoriesCallback(private val data: MutableLiveData<Any>) : Callback<Any> {
    /**
     * Only logs the error and posts nothing, so observers keep whatever value the LiveData held
     * before.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("userDetail", t.localizedMessage)
        t.printStackTrace()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {

        val storyItems = ArrayList<HightlightItemModel>()

        try {
            // The body arrives as an untyped object, so it is turned into text for org.json. A
            // null body becomes the text "null", which the JSONObject constructor rejects, so an
            // empty list is posted.
            val jsonResponse: JSONObject = JSONObject(Gson().toJson(response.body()))

            val dataJson = jsonResponse.getJSONObject("data")
            val storiesJson = dataJson.getJSONArray("reels_media")

            for (i in 0 until storiesJson.length()) {
                val node = storiesJson.getJSONObject(i)
                val topItems = node.getJSONArray("items")

                for (j in 0 until topItems.length()) {
                    val item = topItems.getJSONObject(j)
                    val storyItem = HightlightItemModel()
                    storyItem.__typename = item.getString("__typename")
                    storyItem.id = item.getString("id")
                    storyItem.thumbnailUrl = item.getString("display_url")
                    storyItem.timestamp = item.getLong("taken_at_timestamp")
                    storyItem.expiryTimestamp = item.getLong("expiring_at_timestamp")
                    storyItem.thumbnailUrl = item.getString("display_url")
                    storyItem.isVideo = item.getBoolean("is_video")
                    // Videos take the src of the last video_resources entry. Photos take the first
                    // display_resources entry below API 23 (M) and the last entry from API 23 on.
                    if (storyItem.isVideo!!) {
                        val videoResources = item.getJSONArray("video_resources")
                        storyItem.sourceUrl = videoResources.getJSONObject(videoResources.length() - 1).getString("src")
                        storyItem.videoDuration = item.getLong("video_duration").toFloat()
                    } else {
                        val displayResources = item.getJSONArray("display_resources")
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            storyItem.sourceUrl = displayResources.getJSONObject(0).getString("src")
                        } else {
                            storyItem.sourceUrl = displayResources.getJSONObject(displayResources.length() - 1).getString("src")
                        }
                    }
                    storyItems.add(storyItem)
                }
            }

        } catch (e: Exception) {
            // One bad item ends the loop for every item after it, not just for itself.
            println(e)
        }

        // Always posted, so a malformed body shows up as an empty or partial list, never as null.
        data.value = storyItems
    }

}
