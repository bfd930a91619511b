package com.pritador.instalib.repositories

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritador.instalib.IRepository
import com.pritador.instalib.RetrofitClient
import com.pritador.instalib.database.InstaLibDatabase
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.database.models.EngagedUserBookmarkedWithMetadataModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.MediaDeletedUserModel
import com.pritador.instalib.database.models.MediaModel
import com.pritador.instalib.database.models.NotificationEntityModel
import com.pritador.instalib.database.models.StalkerCandidateWithMetadataModel
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.database.models.StoryViewerWithMetadataModel
import com.pritador.instalib.database.models.UserDashboardDetailView
import com.pritador.instalib.database.models.UserStatsModel
import com.pritador.instalib.database.models.UserStoryViewCountModel
import com.pritador.instalib.enums.NotificationTypes
import com.pritador.instalib.models.AnonymousUserInfoResponseModel
import com.pritador.instalib.models.CommentsResponseModel
import com.pritador.instalib.models.FeedModel
import com.pritador.instalib.models.FeedNodeModel
import com.pritador.instalib.models.FollowRequestsResponseModel
import com.pritador.instalib.models.FriendDetailResponseModel
import com.pritador.instalib.models.FriendshipShowManyItemModel
import com.pritador.instalib.models.FriendshipShowResponseModel
import com.pritador.instalib.models.HighlightReelModel
import com.pritador.instalib.models.HightlightItemModel
import com.pritador.instalib.models.IGTVModel
import com.pritador.instalib.models.IGTVResposeModel
import com.pritador.instalib.models.LeastInteractedFollowersResponseModel
import com.pritador.instalib.models.LocationItemModel
import com.pritador.instalib.models.LocationUserObject
import com.pritador.instalib.models.LocationUsersResponseModel
import com.pritador.instalib.models.MediaLikersResponseModel
import com.pritador.instalib.models.StoryArchiveResponseModel
import com.pritador.instalib.models.StoryUserListResponseModel
import com.pritador.instalib.models.TimelineModel
import com.pritador.instalib.models.UnfollowResponseModel
import com.pritador.instalib.models.UserFollowersResponseModel
import com.pritador.instalib.models.UserMediasResponseModel
import com.pritador.instalib.models.UserResponseModel
import com.pritador.instalib.models.UserStoryResponseModel
import com.pritador.instalib.models.UserStoryViewerResponseModel
import com.pritador.instalib.models.UserTopSearchResponseModel
import com.pritador.instalib.models.queryhashmodels.Comment
import com.pritador.instalib.models.queryhashmodels.FollowersResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaListResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaNodeModel
import com.pritador.instalib.utils.UniqueDeviceIdFactory
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsRepository(private val application: Application, val db: InstaLibDatabase) : IRepository {

    /** The signed-in account whose data the database methods read; set by [initSdk]. */
    @Volatile
    var currentUser: AppUserModel? = null

    /** The Instagram client, rebuilt with the account's cookie by [initSdk] and [refreshCookie]. */
    @Volatile
    var retrofitClient = RetrofitClient(null)

    private suspend fun postMostCommenNotFollowUsers(data: MutableLiveData<Any?>, users: List<Any?>) {
        // Unlike the methods below, this does not switch to the main dispatcher before posting.
        data.postValue(users)
    }

    private suspend fun getLeastViewedStories(data: MutableLiveData<Any?>) {
        val userList = db.storyDao().getLeastViewedStories(currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.postValue(userList)
        }
    }

    private suspend fun getLikeOrCommentButNoFollowUsers(data: MutableLiveData<Any?>) {
        val user = db.engagedUserDao().getLikeOrCommentButNoFollowUsersWithMetadata(currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.postValue(user)
        }
    }

    private suspend fun getLostUsers(data: MutableLiveData<Any?>) {
        val user = db.engagedUserDao().getLostUsers(currentUser?.userId)
        withContext(Dispatchers.Main) {
            data.postValue(user)
        }
    }

    private suspend fun getMediaComments(mediaId: String, data: MutableLiveData<Any?>) {
        val comments: ArrayList<Comment> = ArrayList()
        var response = retrofitClient.statisticsApi.getMediaComments(mediaId).execute()

        if (response.isSuccessful) {
            if (response.body()?.comments != null) comments.addAll(response.body()?.comments!!)
            if (response.body()?.next_min_id != null) {
                // Keep requesting pages while the last response points to a next one
                while (response.body()?.next_min_id != null) {
                    // Each request runs synchronously on the calling coroutine, one page after
                    // another. An unsuccessful page stops the loop, keeping the last page that
                    // arrived.
                    response = retrofitClient.statisticsApi.getMediaComments(mediaId, response.body()?.next_min_id)
                            .execute().takeIf { it.isSuccessful } ?: break
                    if (response.body()?.comments != null) comments.addAll(response.body()?.comments!!)
                }
                // Only reached when the first page had a next_min_id, so the merged list replaces
                // just the last page's comments. Single-page results go out unchanged.
                response.body()?.comments = comments
            }
            // Posting happens only when the first response succeeded; otherwise nothing is posted.
            withContext(Dispatchers.Main) {
                data.postValue(response.body())
            }
        }
    }

    private class MediaLikersCallback(private val data: MutableLiveData<Any?>) : Callback<MediaLikersResponseModel?> {

        /**
         * A non-success response still posts, with a null body.
         */
        override fun onResponse(call: Call<MediaLikersResponseModel?>, response: Response<MediaLikersResponseModel?>) {
            val responseData = response.body()
            data.postValue(responseData)
        }

        /**
         * Failures are only logged, so data receives no value.
         */
        override fun onFailure(call: Call<MediaLikersResponseModel?>, t: Throwable) {
            Log.d("userDetail", t.toString())
            t.printStackTrace()
        }
    }

    // ---- plumbing of the loaders and callbacks ----

    /** Runs a database or paging loader off the main thread; it posts to [data], returned as the interface's type. */
    @Suppress("UNCHECKED_CAST")
    private fun <T, D : MutableLiveData<*>> load(data: D, loader: suspend (D) -> Unit): LiveData<T> {
        GlobalScope.launch(Dispatchers.IO) { loader(data) }
        return data as LiveData<T>
    }

    /** Enqueues a call whose callback posts to [data], returned as the interface's type. */
    @Suppress("UNCHECKED_CAST")
    private fun <T, D : MutableLiveData<*>> enqueue(data: D, start: (D) -> Unit): LiveData<T> {
        start(data)
        return data as LiveData<T>
    }

    /** Runs a call on this thread and reads its body through one of the callbacks, whose LiveData only keeps the value. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> execute(call: Call<Any>, callback: (MutableLiveData<T>) -> Callback<*>): T? {
        var result: T? = null
        val sink = object : MutableLiveData<T>() {
            override fun setValue(value: T?) { result = value }
            override fun postValue(value: T?) { result = value }
        }
        (callback(sink) as Callback<Any>).onResponse(call, call.execute())
        return result
    }

    private val api get() = retrofitClient.statisticsApi

    private val uuid get() = UniqueDeviceIdFactory.getUniqueDeviceId(application) ?: ""

    private fun csrfToken() = retrofitClient.cookies?.split(";")?.map { it.trim() }
        ?.firstOrNull { it.startsWith("csrftoken=") }?.substringAfter("=") ?: ""

    private fun rankToken() = "${currentUser?.userId}_${UUID.randomUUID()}"

    /** A signed_body: the HMAC-SHA256 (hex) of the JSON under the SDK's signature key, a dot, the JSON. */
    private fun signed(vararg fields: Pair<String, Any?>): String {
        val json = Gson().toJson(mapOf("_csrftoken" to csrfToken(), "_uid" to currentUser?.userId?.toString(), "_uuid" to uuid) + fields)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(RetrofitClient.INSTAGRAM_IG_SIG_KEY.toByteArray(), "HmacSHA256"))
        return mac.doFinal(json.toByteArray()).joinToString("") { "%02x".format(it) } + "." + json
    }

    private fun postVariables(shortcode: String) =
        "{\"shortcode\":\"$shortcode\",\"child_comment_count\":3,\"fetch_comment_count\":40,\"parent_comment_count\":24,\"has_threaded_comments\":true}"

    private fun pageVariables(userID: Any?, after: String?) = "{\"id\":\"$userID\",\"first\":12,\"after\":\"${after ?: ""}\"}"

    // ---- state ----

    override fun initSdk() {
        currentUser = db.appUserDao().getDefaultUser()
        retrofitClient = RetrofitClient(currentUser?.cookie)
    }

    override fun refreshCookie(cookie: String) {
        retrofitClient = RetrofitClient(cookie)
    }

    override fun refreshCurrentUser() = initSdk()

    override fun addStatus(status: String) {
        Log.i("InstalibStatus", status)
    }

    // ---- database ----

    override fun insertUserStats(model: UserStatsModel): Long = db.userStatsDao().insert(model)

    override fun insertBookmarkedUser(model: EngagedUserBookmarkedModel): Long = db.engagedUserDao().insertBookmarkedUser(model)

    override fun deleteBookmark(pk: Long?) = db.engagedUserDao().deleteBookmark(currentUser?.userId, pk)

    override fun updateAppUser(appUserModel: AppUserModel) = db.appUserDao().updateUser(appUserModel)

    override fun getAllUsers(): List<AppUserModel> = db.appUserDao().getAllUsers()

    override fun getDefaultAppUser(): AppUserModel? = db.appUserDao().getDefaultUser()

    override fun insertAppUser(appUserModel: AppUserModel): Long = db.appUserDao().insert(appUserModel)

    override fun updateUsers(dbAllUsers: List<AppUserModel>) = db.appUserDao().updateUsers(dbAllUsers)

    override fun deleteByUserId(userID: Long?) = db.appUserDao().deleteByUserId(userID)

    override fun updateAllDefaultToFalse() = db.appUserDao().updateAllDefaultToFalse()

    override fun getNotifications(): List<NotificationEntityModel> = db.notificationDao().getNotifications(currentUser?.userId)

    override fun deleteNotification(mediaID: Long?) = db.notificationDao().delete(mediaID)

    override fun deleteNotification(type: NotificationTypes) = db.notificationDao().delete(currentUser?.userId, type)

    override fun deleteAllNotifications() = db.notificationDao().deleteAll()

    override fun insertUserEngagement(activity: EngagedUserModel): Long = db.engagedUserDao().insertEngagedUser(activity)

    override fun getEngagedUser(pk: Long?): EngagedUserModel? = db.engagedUserDao().getEngagedUser(currentUser?.userId, pk)

    override fun updateEngagedUser(model: EngagedUserModel) = db.engagedUserDao().updateEngagedUser(model)

    override fun updatefollowingStateDb(followingModel: EngagedUserModel) = db.engagedUserDao().updateEngagedUser(followingModel)

    override fun insertUser(user: InstaUserMetadataModel): Long = db.engagedUserDao().inserUser(user)

    override fun insertStories(stories: ArrayList<StoryModel>) = db.storyDao().insertStories(stories)

    override fun getStoryById(currentStoryID: String): StoryModel? = db.storyDao().getStoryById(currentStoryID)

    override fun updateStory(model: StoryModel) = db.storyDao().updateStory(model)

    override fun storiesUpdateAllDefaultToFalse() = db.storyDao().archiveAllStories()

    override fun getStalkerCandidates(): List<StalkerCandidateWithMetadataModel> = db.stalkerCandidateDao().getStalkerCandidates(currentUser?.userId)

    override fun updateAllSeen() = db.stalkerCandidateDao().updateAllSeen(currentUser?.userId)

    override fun getDashboardStatsSync(): UserDashboardDetailView = db.userStatsDao().getDashboardStats(currentUser?.userId)

    override fun getDbUserMedias(): List<MediaModel> = db.mediaDao().getUserMedias(currentUser?.userId)

    override fun getFollowers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { FollowersLoader(this, it).load() }

    override fun getFollowings(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadFollowings(it) }

    override fun getFollowersYouNotFollow(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadFollowersYouNotFollow(it) }

    override fun getFollowingsNotFollowYou(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadFollowingsNotFollowYou(it) }

    override fun getFollowersYouFollow(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadFollowersYouFollow(it) }

    override fun getTagYouUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { getTagYouUsers(this, it) }

    override fun getYouLikedButNoFollowUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>?>()) { loadYouLikedButNoFollowUsers(it) }

    override fun getLikeOrCommentButNoFollowUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { getLikeOrCommentButNoFollowUsers(it) }

    override fun getUserDetails(userID: Long?): LiveData<EngagedUserWithMetadataModel> = load(MutableLiveData<EngagedUserWithMetadataModel>()) { getUserDetails(this, userID, it) }

    override fun getTop5PopuplarMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<MediaModel>>()) { getTop5PopularMedias(this, it) }

    override fun getYourBesties(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { getYourBesties(this, it) }

    override fun getMostPopularMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<MediaModel>>()) { loadMostPopularMedias(this, it) }

    override fun getLeastPopularMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<MediaModel>>()) { loadLeastPopularMedias(it) }

    override fun getLeastLikedMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<MediaModel>>()) { loadLeastLikedMedias(it) }

    override fun getMostLikedMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<MediaModel>>()) { loadMostLikedMedias(this, it) }

    override fun getLostUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { getLostUsers(it) }

    override fun getGainedUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadGainedUsers(it) }

    override fun getMostViewedMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<Any?>()) { fetchMostViewedMedias(it) }

    override fun getLeastViewedMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<MediaModel>>()) { loadLeastViewedMedias(it) }

    override fun getMostCommentedMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<List<*>>()) { MostCommentedMediasLoader(this, it).load() }

    override fun getLeastCommentedMedias(): LiveData<List<MediaModel>> = load(MutableLiveData<Any?>()) { loadLeastCommentedMedias(it) }

    override fun getUserActiveStories(): LiveData<List<StoryModel>> = load(MutableLiveData<List<StoryModel>>()) { getUserActiveStories(this, it) }

    override fun getArchivedStories(): LiveData<List<StoryModel>> = load(MutableLiveData<List<StoryModel>>()) { getArchivedStories(this, it) }

    override fun getStoryViewers(storyID: String): LiveData<List<StoryViewerWithMetadataModel>> = load(MutableLiveData<Any>()) { loadStoryViewers(storyID, it) }

    override fun getFavUsers(): LiveData<List<EngagedUserBookmarkedWithMetadataModel>> = load(MutableLiveData<List<EngagedUserBookmarkedWithMetadataModel>>()) { FavUsersLoader(this, it).load() }

    override fun getUserStats(): LiveData<List<UserStatsModel>> = load(MutableLiveData<List<UserStatsModel>>()) { getUserStats(it) }

    override fun getBlockMeUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { getBlockMeUsers(this, it) }

    override fun getYouMostLikedUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { getYouMostLikedUsers(this, it) }

    override fun getLeastLikeUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { loadLeastLikeUsers(it) }

    override fun getMostLikeUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { loadMostLikeUsers(this, it) }

    override fun getLeastCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadLeastCommentUsers(it) }

    override fun getMostCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<*>>()) { MostCommentUsersLoader(this, it).load() }

    override fun getMostCommenNotFollowUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<*>>()) { MostCommenNotFollowUsersLoader(this, it).load() }

    override fun getMostLikeNotFollowUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<EngagedUserWithMetadataModel>>()) { loadMostLikeNotFollowUsers(this, it) }

    override fun getMostEngagedUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<*>>()) { MostEngagedUsersLoader(this, it).load() }

    override fun getLeastEngagedUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { loadLeastEngagedUsers(it) }

    override fun getMostEngagedTop5UsersWithMetadata(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<List<*>>()) { MostEngagedTop5UsersLoader(this, it).load() }

    override fun getNotFollowMeMostViewedCount(): LiveData<List<UserStoryViewCountModel>> = load(MutableLiveData<Any>()) { loadNotFollowMeMostViewedCount(it) }

    override fun getNotFolloweLeastViewedCount(): LiveData<List<UserStoryViewCountModel>> = load(MutableLiveData<Any>()) { loadNotFolloweLeastViewedCount(it) }

    override fun getMostViewedStories(): LiveData<List<StoryModel>> = load(MutableLiveData<Any?>()) { fetchMostViewedStories(it) }

    override fun getLeastViewedStories(): LiveData<List<StoryModel>> = load(MutableLiveData<Any?>()) { getLeastViewedStories(it) }

    override fun getNoLikeOrCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>> = load(MutableLiveData<Any?>()) { fetchNoLikeOrCommentUsers(it) }

    override fun getFollowerLeastViewedCount(): LiveData<List<UserStoryViewCountModel>> = load(MutableLiveData<List<UserStoryViewCountModel>>()) { FollowerLeastViewedLoader(this, it).load() }

    override fun getFollowerMostViewedCount(): LiveData<List<UserStoryViewCountModel>> = load(MutableLiveData<List<UserStoryViewCountModel>>()) { FollowerMostViewedLoader(this, it).load() }

    override fun getDashboardStats(): LiveData<UserDashboardDetailView> = load(MutableLiveData<UserDashboardDetailView?>()) { getDashboardStats(this, it) }

    override fun getUsersDeleteComment(): LiveData<List<MediaDeletedUserModel>> = load(MutableLiveData<List<MediaDeletedUserModel>?>()) { loadUsersDeleteComment(it) }

    override fun getUsersDeleteLike(): LiveData<List<MediaDeletedUserModel>> = load(MutableLiveData<List<MediaDeletedUserModel>?>()) { loadUsersDeleteLike(it) }

    override fun getClosedAccounts(): LiveData<List<InstaUserMetadataModel>> = load(MutableLiveData<List<InstaUserMetadataModel>?>()) { getClosedAccounts(this, it) }

    // ---- network, paged in the background ----

    override fun getUserFollowing(userID: Long?): LiveData<UserFollowersResponseModel> = load(MutableLiveData<UserFollowersResponseModel?>()) { fetchUserFollowing(userID, rankToken(), it) }

    override fun getUserFollowers(userID: Long?): LiveData<UserFollowersResponseModel> = load(MutableLiveData<UserFollowersResponseModel?>()) { getUserFollowers(userID, rankToken(), it) }

    override fun getUserFollowingWithPaging(userID: Long?, maxID: String?, searchSurface: String?): LiveData<UserFollowersResponseModel> =
        load(MutableLiveData<UserFollowersResponseModel?>()) { fetchUserFollowingWithPaging(userID, rankToken(), searchSurface, maxID, it) }

    override fun getUserFollowersWithPaging(userID: Long?, maxID: String?, searchSurface: String?): LiveData<UserFollowersResponseModel> =
        load(MutableLiveData<UserFollowersResponseModel?>()) { fetchUserFollowersWithPaging(userID, rankToken(), searchSurface, maxID, it) }

    override fun getUserMedias(userID: Long?): LiveData<UserMediasResponseModel> = load(MutableLiveData<Any?>()) { loadUserMedias(this, userID, it) }

    override fun getUserMediasQueryHash(userID: Long?): LiveData<MediaListResponseModel> =
        load(MutableLiveData<MediaListResponseModel>()) { getUserMediasQueryHash("{\"id\":\"$userID\",\"first\":12}", userID, it) }

    override fun getUserFollowersQueryHash(userID: Long?): LiveData<FollowersResponseModel> = load(MutableLiveData<FollowersResponseModel?>()) {
        getUserFollowersQueryHash("{\"id\":\"$userID\",\"include_reel\":false,\"fetch_mutual\":false,\"first\":100}", userID, it)
    }

    override fun getMediaComments(mediaID: String): LiveData<CommentsResponseModel> = load(MutableLiveData<Any?>()) { getMediaComments(mediaID, it) }

    override fun getUserStorViewers(encodedStoryID: String): LiveData<UserStoryViewerResponseModel> = load(MutableLiveData<UserStoryViewerResponseModel>()) { fetchStoryViewers(encodedStoryID, it) }

    // ---- network, enqueued ----

    override fun getTimeline(shouldHitNet: Boolean, maxID: String?): LiveData<TimelineModel> = enqueue(MutableLiveData<TimelineModel>()) {
        val form = mutableMapOf<String, Any>("_csrftoken" to csrfToken(), "_uuid" to uuid, "is_prefetch" to "0",
            "is_pull_to_refresh" to if (shouldHitNet) "1" else "0", "reason" to if (maxID == null) "cold_start_fetch" else "pagination")
        api.getUserTimeline(form, "0", uuid, uuid, maxID).enqueue(TimelineCallback(it))
    }

    override fun getFriendships(userID: Long) = api.friendRelationship(userID).enqueue(FriendshipsCallback())

    override fun searchUsers(query: String): LiveData<UserTopSearchResponseModel> = enqueue(MutableLiveData<UserTopSearchResponseModel?>()) { api.userWebSearch(query).enqueue(SearchUsersCallback(it)) }

    override fun searchUsersAnoymous(query: String): LiveData<UserTopSearchResponseModel> =
        enqueue(MutableLiveData<UserTopSearchResponseModel?>()) { retrofitClient.anonymousInstaApi.userWebSearch(query).enqueue(SearchUsersAnonymousCallback(it)) }

    override fun getCurrentUser(): LiveData<UserResponseModel> = enqueue(MutableLiveData<UserResponseModel?>()) { api.userDetail().enqueue(GetCurrentUserCallback(it)) }

    override fun getUserIgtvs(userID: Long?, maxID: String?): LiveData<IGTVResposeModel> =
        enqueue(MutableLiveData<Any>()) { api.getUserIgtvQueryHash(pageVariables(userID, maxID)).enqueue(StatisticsRepositoryIgtvsCallback(it)) }

    override fun getIgtvDetail(code: String): LiveData<IGTVModel> = enqueue(MutableLiveData<IGTVModel>()) { api.getUserIgtvDetail(code).enqueue(IgtvDetailCallback(it)) }

    override fun getMediaLikers(mediaID: String): LiveData<MediaLikersResponseModel> = enqueue(MutableLiveData<Any?>()) { api.getMediaLikers(mediaID).enqueue(MediaLikersCallback(it)) }

    override fun getStoryUserList(): LiveData<StoryUserListResponseModel> = enqueue(MutableLiveData<StoryUserListResponseModel>()) { api.getStoryUserList().enqueue(StoryUserListCallback(it)) }

    override fun getUserStories(userID: Long?): LiveData<UserStoryResponseModel> = enqueue(MutableLiveData<UserStoryResponseModel>()) { api.getUserStories(userID).enqueue(UserStoriesCallback(it)) }

    override fun storySeen(primaryKey: String, seenAt: String): LiveData<Boolean> = enqueue(MutableLiveData<Boolean>()) {
        api.storyMediaSeen(signed("reels" to mapOf(primaryKey to listOf(seenAt)))).enqueue(StorySeenCallback(it))
    }

    override fun getStoryArchieve(maxID: String?): LiveData<StoryArchiveResponseModel> = enqueue(MutableLiveData<StoryArchiveResponseModel>()) { api.getStoryArchieve(maxID).enqueue(StoryArchieveCallback(it)) }

    override fun getStoryArchieveMedias(storyIDs: ArrayList<String>): LiveData<Any> =
        enqueue(MutableLiveData<Any>()) { api.getStoryArchieveMedia(signed("user_ids" to storyIDs)).enqueue(StoryArchieveMediasCallback(it)) }

    override fun getPostDetail(shortcode: String): LiveData<FeedNodeModel> = enqueue(MutableLiveData<Any>()) { api.getUserPostDetail(postVariables(shortcode)).enqueue(PostDetailCallback(it)) }

    override fun getMostPostsInTimeline(userID: Long?): LiveData<LeastInteractedFollowersResponseModel> =
        enqueue(MutableLiveData<LeastInteractedFollowersResponseModel>()) { api.getMostPostedUserInYourFeed(rankToken()).enqueue(MostPostsInTimelineCallback(it)) }

    override fun getUserInPhoto(userID: String, following: String): LiveData<FeedModel> =
        enqueue(MutableLiveData<Any>()) { api.getUserInPhoto(pageVariables(userID, following)).enqueue(StatisticsRepositoryUserInPhotoCallback(it)) }

    override fun getUserPosts(userID: Long?, probableAccountID: String): LiveData<FeedModel> =
        enqueue(MutableLiveData<FeedModel>()) { api.getUserPostsQueryHash(pageVariables(userID, probableAccountID)).enqueue(UserPostsCallback(it)) }

    override fun getUserFromPostDetail(shortcode: String): LiveData<InstaUserMetadataModel> =
        enqueue(MutableLiveData<InstaUserMetadataModel?>()) { api.getUserFromPostDetail(postVariables(shortcode)).enqueue(UserFromPostDetailCallback(it)) }

    override fun getUserInfoByID(pk: String): LiveData<InstaUserMetadataModel> = enqueue(MutableLiveData<Any>()) { api.getUserInfoByID(pk).enqueue(StatisticsRepositoryUserInfoByIdCallback(it)) }

    override fun friendshipShowAsync(userID: Long?): LiveData<FriendshipShowResponseModel> =
        enqueue(MutableLiveData<FriendshipShowResponseModel?>()) { api.friendRelationship(userID).enqueue(FriendshipShowAsyncCallback(it)) }

    override fun getUserHighlights(userID: Long?): LiveData<ArrayList<HighlightReelModel>> = enqueue(MutableLiveData<ArrayList<HighlightReelModel>>()) {
        val variables = "{\"user_id\":\"$userID\",\"include_chaining\":false,\"include_reel\":false,\"include_suggested_users\":false," +
                "\"include_logged_out_extras\":false,\"include_highlight_reels\":true,\"include_live_status\":false}"
        api.getUserHighlights(variables).enqueue(UserHighlightsCallback(it))
    }

    override fun getUserHightlightedStories(storyID: String): LiveData<ArrayList<HightlightItemModel>> = enqueue(MutableLiveData<Any>()) {
        val variables = "{\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\"$storyID\"],\"precomposed_overlay\":false}"
        api.getUserHightlightedStories(variables).enqueue(StatisticsRepositoryHighlightedStoriesCallback(it))
    }

    override fun getFriendDetail(userID: Long?): LiveData<FriendDetailResponseModel> = enqueue(MutableLiveData<FriendDetailResponseModel?>()) { api.friendDetail(userID).enqueue(FriendDetailCallback(it)) }

    override fun getFriendStatusMany(userIDs: ArrayList<Long>): LiveData<List<FriendshipShowManyItemModel>> = enqueue(MutableLiveData<ArrayList<FriendshipShowManyItemModel>>()) {
        api.getFriendStatusMany(csrfToken(), userIDs.joinToString(","), uuid).enqueue(FriendStatusManyCallback(ArrayList<Number>(userIDs), it))
    }

    override fun likePost(mediaId: String): LiveData<Boolean> = enqueue(MutableLiveData<Boolean>()) { api.likeMedia(mediaId, signed("media_id" to mediaId)).enqueue(LikePostCallback(it)) }

    override fun unlikePost(mediaId: String): LiveData<Boolean> = enqueue(MutableLiveData<Boolean>()) { api.unlikeMedia(mediaId, signed("media_id" to mediaId)).enqueue(UnlikePostCallback(it)) }

    override fun getFollowRequestList(maxID: String?): LiveData<FollowRequestsResponseModel> =
        enqueue(MutableLiveData<FollowRequestsResponseModel>()) { api.getRequestedFollows(maxID).enqueue(FollowRequestListCallback(it)) }

    override fun followUser(userID: Long?): LiveData<UnfollowResponseModel> =
        enqueue(MutableLiveData<UnfollowResponseModel?>()) { api.followUser(userID, signed("user_id" to userID?.toString())).enqueue(FollowUserCallback(it)) }

    override fun unfollowUser(userID: Long?): LiveData<UnfollowResponseModel> =
        enqueue(MutableLiveData<UnfollowResponseModel?>()) { api.unfollowUser(userID, signed("user_id" to userID?.toString())).enqueue(UnfollowUserCallback(it)) }

    override fun getNearLocation(lat: Double?, lng: Double?): LiveData<ArrayList<LocationItemModel>> =
        enqueue(MutableLiveData<ArrayList<LocationItemModel>>()) { api.getNearLocation(lat, lng).enqueue(NearLocationCallback(it)) }

    override fun getNearestUserList(locationID: String, maxID: String, users: ArrayList<LocationUserObject>?): LiveData<LocationUsersResponseModel> = enqueue(MutableLiveData<LocationUsersResponseModel?>()) {
        api.getNearestUserList("{\"id\":\"$locationID\",\"first\":24,\"after\":\"$maxID\"}").enqueue(NearestUserListCallback(maxID, users, it))
    }

    // ---- network, on the calling thread ----

    override fun getIgtvDetailSync(code: String): IGTVModel = execute<IGTVModel>(api.getUserIgtvDetail(code)) { IgtvDetailCallback(it) }!!

    override fun getUserStoriesSync(userID: Long?): Response<UserStoryResponseModel> = api.getUserStories(userID).execute()

    override fun getPostDetailSync(shortcode: String): FeedNodeModel =
        execute<Any>(api.getUserPostDetail(postVariables(shortcode))) { PostDetailCallback(it) } as FeedNodeModel

    override fun getPostDetailByShortcode(shortcode: String): MediaNodeModel {
        val body = Gson().toJsonTree(api.getPostDetailByShortcode(shortcode).execute().body())
        return Gson().fromJson(body.asJsonObject.getAsJsonObject("graphql").get("shortcode_media"), MediaNodeModel::class.java)
    }

    override fun getPostDetailByLink(link: String): MediaNodeModel {
        val path = Uri.parse(link).pathSegments
        return getPostDetailByShortcode(path[path.indexOfFirst { it == "p" || it == "reel" || it == "tv" } + 1])
    }

    override fun getUserFromPostDetailSync(shortcode: String): InstaUserMetadataModel? =
        execute<InstaUserMetadataModel?>(api.getUserFromPostDetail(postVariables(shortcode))) { UserFromPostDetailCallback(it) }

    override fun getUserInfoByIDSync(pk: String): InstaUserMetadataModel? =
        execute<Any>(api.getUserInfoByID(pk)) { StatisticsRepositoryUserInfoByIdCallback(it) } as InstaUserMetadataModel?

    override fun getLikedUserListSync(postID: Long?): List<InstaUserMetadataModel> =
        api.getMediaLikers(postID.toString()).execute().body()?.users?.map { user ->
            InstaUserMetadataModel().apply {
                userId = user.pk
                userName = user.username
                fullName = user.full_name
                profilePictureUrl = user.profile_pic_url
                isPrivate = user.is_private
                isVerified = user.is_verified
            }
        } ?: emptyList()

    override fun friendshipShow(userID: Long?): FriendshipShowResponseModel? = api.friendRelationship(userID).execute().body()

    override fun getAnonymousUserDetailSync(username: String): AnonymousUserInfoResponseModel? =
        retrofitClient.anonymousInstaApi.getUserInfo(username).execute().body()

    override fun getFriendDetailSync(userID: Long?): FriendDetailResponseModel? = api.friendDetail(userID).execute().body()

    override fun likePostSync(mediaId: String): Boolean = api.likeMedia(mediaId, signed("media_id" to mediaId)).execute().isSuccessful

    override fun followUserSync(userID: Long?): UnfollowResponseModel? =
        api.followUser(userID, signed("user_id" to userID?.toString())).execute().body()

    override fun unfollowUserSync(userID: Long?): UnfollowResponseModel? =
        api.unfollowUser(userID, signed("user_id" to userID?.toString())).execute().body()

    // ---- batch: gather the account's data into the database (BatchSupport.kt and beside) ----

    override suspend fun getUserMediaDataBatch(userId: Long?) {
        val owner = ownerOf(userId) ?: return
        val posts = fetchPosts(owner, newestOnly = false)
        storeDetails(owner, storePosts(owner, posts, complete = true))
        storeMediaCounts(owner, posts)
        storeDailyStats(owner)
    }

    override suspend fun getUserLastMediasDataBatch(userId: Long?) {
        val owner = ownerOf(userId) ?: return
        storeDetails(owner, storePosts(owner, fetchPosts(owner, newestOnly = true), complete = false))
        storeMediaCounts(owner, null)
    }

    override suspend fun getUserFollowersAndFollowingsBatch(userId: Long?): Boolean =
        followerBatch(userId) { storeFriends(it, fetchFriends(it), full = true) }

    override suspend fun getUserFollowersAndFollowingsOnlyBatch(userId: Long?): Boolean =
        followerBatch(userId) { storeFriends(it, fetchFriends(it), full = false) }

    override suspend fun getUserFollowersAndFollowingsQueryHashBatch(userId: Long?): Boolean =
        followerBatch(userId) { storeFriends(it, fetchFriendsQueryHash(it), full = true) }

    override suspend fun getUserMediaDataOnlyBatch(userId: Long?) {
        val owner = ownerOf(userId) ?: return
        val posts = fetchPosts(owner, newestOnly = false)
        storePosts(owner, posts, complete = true)
        storeMediaCounts(owner, posts)
    }

    override suspend fun getUserMediaDataQueryHashBatch(userId: Long?) {
        val owner = ownerOf(userId) ?: return
        storeDetails(owner, storePosts(owner, fetchPostsQueryHash(owner), complete = true))
        storeMediaCounts(owner, null)
        storeDailyStats(owner)
    }

    /** The details (likers, comments) of the stored posts that have none yet, as the media-only batch leaves them. */
    override suspend fun getUserMediaDataWithThinkBatch(userId: Long?) {
        val owner = ownerOf(userId) ?: return
        storeDetails(owner, db.mediaDao().getUserMedias(owner).filter { it.lastUpdateDate == 0L && !it.isDeleted })
        storeMediaCounts(owner, null)
    }

    override suspend fun getUserStoriesBatch(userId: Long?) {
        storeStories(ownerOf(userId) ?: return)
    }

    override suspend fun getTaggedFeedsBatch(userID: Long?) {
        storeTaggedFeeds(ownerOf(userID) ?: return)
    }

    override suspend fun getLikedFeedsBatch(myUserID: Long?) {
        storeLikedFeeds(ownerOf(myUserID) ?: return)
    }

    override suspend fun getUserArchivedStoryViewersBatch(userId: Long?, storyIds: List<String>?) {
        storeArchivedViewers(ownerOf(userId) ?: return, storyIds ?: return)
    }

    override suspend fun getLastFollowerChanges(userID: Long?, userDiffCount: Int): Boolean =
        followerBatch(userID) { storeLastFollowers(it, userDiffCount) }
}
