/*
 * Retrofit callback that pages through a location's posts and builds a deduplicated list of post
 * owners, with one shortcode each. The first page merges top posts ahead of recent media. Owners
 * in allList are skipped. The result and the next cursor go to the LiveData.
 */
package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.models.LocationUserObject
import com.pritador.instalib.models.LocationUsersResponseModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * A null or empty cursor marks the first page. allList holds users who must not be added again.
 */
class NearestUserListCallback(private val cursor: String?, private val allList: ArrayList<LocationUserObject>?, private val data: MutableLiveData<LocationUsersResponseModel?>) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        Log.d("userDetail", e.localizedMessage)
        e.printStackTrace()
        // A network failure publishes null, while a parse failure still publishes a model.
        data.value = null
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val model = LocationUsersResponseModel()

        try {
            val strJson = Gson().toJson(response.body())
            val json = JSONObject(strJson)
            // This local shadows the LiveData field, which is why the final assignment uses
            // this.data.
            val data = json.getJSONObject("data")
            val locations = data.getJSONObject("location")
            val mediaPosts = locations.getJSONObject("edge_location_to_media").getJSONArray("edges")
            val topPosts = locations.getJSONObject("edge_location_to_top_posts").getJSONArray("edges")

            // The end cursor is stored before any users are parsed, so a later parse error still
            // leaves it set.
            model.cursor = locations.getJSONObject("edge_location_to_media").getJSONObject("page_info").getString("end_cursor")
            model.users = arrayListOf()

            // Top posts are only taken on the first page
            if (cursor.isNullOrEmpty()) {
                for (i in 0 until topPosts.length()) {
                    val user = LocationUserObject().apply {
                        userId = topPosts.getJSONObject(i).getJSONObject("node").getJSONObject("owner").getString("id")
                        postShortcode = topPosts.getJSONObject(i).getJSONObject("node").getString("shortcode")
                    }
                    // A user counts as a duplicate if an earlier post on this page already added
                    // that userId.
                    val checkList = model.users?.filter {
                        user.userId == it.userId
                    }?.toCollection(arrayListOf())
                    // When allList is null, userRemoved is false, so nothing is excluded.
                    val userRemoved = allList?.filter {
                        user.userId == it.userId
                    }?.toCollection(arrayListOf())?.isNotEmpty() ?: false
                    // For example, top-post owners A, A, B with allList holding B add only the
                    // first A, with its shortcode.
                    if (checkList?.size == 0 && !userRemoved) {
                        model.users?.add(user)
                    }
                }
            }

            // Media posts follow the same rules, so an owner already taken from the top posts
            // keeps that top post's shortcode.
            for (i in 0 until mediaPosts.length()) {
                val user = LocationUserObject().apply {
                    userId = mediaPosts.getJSONObject(i).getJSONObject("node").getJSONObject("owner").getString("id")
                    postShortcode = mediaPosts.getJSONObject(i).getJSONObject("node").getString("shortcode")
                }
                val checkList = model.users?.filter {
                    user.userId == it.userId
                }?.toCollection(arrayListOf())
                val userRemoved = allList?.filter {
                    user.userId == it.userId
                }?.toCollection(arrayListOf())?.isNotEmpty() ?: false
                if (checkList?.size == 0 && !userRemoved) {
                    model.users?.add(user)
                }
            }


        } catch (e: Exception) {

        }

        // The model is published even when parsing stopped partway, with whatever cursor and users
        // were assigned before the exception.
        this.data.value = model
    }
}
