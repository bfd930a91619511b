package com.pritador.instalib.repositories

import android.util.Log
import androidx.lifecycle.t
import com.pritador.instalib.models.Comment
import com.pritador.instalib.models.MediaLikersResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsRepository {

    private suspend fun postMostCommenNotFollowUsers(data: t<Any?>, user: List<Any?>) {
        // Unlike the methods below, this does not switch to the main dispatcher before posting.
        data.p(user as List<Any>)
    }

    private suspend fun getLeastViewedStories(data: t<Any?>) {
        val userList = db.storyDao().getLeastViewedStories(currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.p(userList)
        }
    }

    private suspend fun getLikeOrCommentButNoFollowUsers(data: t<Any?>) {
        val user = db.engagedUserDao().getLikeOrCommentButNoFollowUsersWithMetadata(currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.p(user)
        }
    }

    private suspend fun getLostUsers(data: t<Any?>) {
        val user = db.engagedUserDao().getLostUsers(currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.p(user)
        }
    }

    private suspend fun getMediaComments(mediaId: String, data: t<Any?>) {
        val comments: ArrayList<Comment> = ArrayList()
        var response = retrofitClient.statisticsApi.getMediaComments(mediaId).execute()

        if (response.isSuccessful) {
            if (response.body()?.comments != null) comments.addAll(response.body()?.comments!!)
            if (response.body()?.next_min_id != null) {
                // Keep requesting pages while the last response points to a next one
                while (response.body()?.next_min_id != null) {
                    // Each request runs synchronously on the calling coroutine, one page after
                    // another. An unsuccessful page adds no comments and may stop the loop, since
                    // its body can lack next_min_id.
                    response = retrofitClient.statisticsApi.getMediaComments(mediaId, response.body()?.next_min_id)
                            .execute()
                    if (response.isSuccessful) {
                        if (response.body()?.comments != null) comments.addAll(response.body()?.comments!!)
                    }
                }
                // Only reached when the first page had a next_min_id, so the merged list replaces
                // just the last page's comments. Single-page results go out unchanged.
                response.body()?.comments = comments
            }
            // Posting happens only when the first response succeeded; otherwise nothing is posted.
            withContext(Dispatchers.Main) {
                data.p(response.body())
            }
        }
    }

    private class MediaLikersCallback(private val data: t<Any?>) : Callback<MediaLikersResponseModel?> {

        /**
         * A non-success response still posts, with a null body.
         */
        override fun onResponse(call: Call<MediaLikersResponseModel?>, response: Response<MediaLikersResponseModel?>) {
            val responseData = response.body()
            data.p(responseData)
        }

        /**
         * Failures are only logged, so data receives no value.
         */
        override fun onFailure(call: Call<MediaLikersResponseModel?>, t: Throwable) {
            Log.d("userDetail", t.localizedMessage)
            t.printStackTrace()
        }
    }
}
