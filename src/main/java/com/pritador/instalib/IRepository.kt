/*
 * Declares one contract through which callers read and change account, follower, media, story,
 * notification and location data, without fixing how any of it is fetched or stored. Its
 * operations take a few recurring shapes: observable queries that return androidx LiveData, plain
 * calls whose value must be ready when they return, suspend functions named Batch that must run
 * inside a coroutine and return nothing or a Boolean, and insert, update and delete calls on the
 * local model classes. Several paged reads take a nullable maxID that defaults to null.
 */
package com.pritador.instalib

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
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
import com.pritador.instalib.models.queryhashmodels.FollowersResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaListResponseModel
import com.pritador.instalib.models.queryhashmodels.MediaNodeModel
import retrofit2.Response
import java.util.ArrayList

/**
 * The androidx Keep annotation tells code shrinking to keep this interface and its name, even
 * where nothing seems to reference it.
 */
@Keep
interface IRepository {

    /**
     * Takes and returns nothing, so its effect shows only through later calls; the interface
     * itself enforces no order between this and the other methods.
     */
    fun initSdk()

    /**
     * Each insert here returns a Long to the caller; the meaning of that number is set by the
     * implementation, not by this contract.
     */
    fun insertUserStats(model : UserStatsModel) : Long

    fun insertBookmarkedUser(model : EngagedUserBookmarkedModel) : Long

    /**
     * The key is nullable, so callers may pass null without checking first; what a null key does
     * is left to the implementation.
     */
    fun deleteBookmark(pk : Long?)

    fun refreshCookie(cookie : String)

    /** Reports a progress line of the app's analysis (e.g. the first analysis screen's steps). */
    fun addStatus(status: String)

    fun updateAppUser(appUserModel: AppUserModel)

    fun getAllUsers() : List<AppUserModel>

    /**
     * Returns null instead of throwing when there is no default user, so every caller must handle
     * that case before using the result.
     */
    fun getDefaultAppUser(): AppUserModel?

    fun getFollowers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getFollowings() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getFollowersYouNotFollow() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getFollowingsNotFollowYou() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getFollowersYouFollow() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getTagYouUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getYouLikedButNoFollowUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getLikeOrCommentButNoFollowUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    /**
     * Both parameters have defaults, so getTimeline() means getTimeline(false, null). Kotlin does
     * not let an overriding implementation restate these defaults, so changing them here changes
     * every call site that omits the arguments.
     */
    fun getTimeline(shouldHitNet : Boolean = false, maxID : String? = null) : LiveData<TimelineModel>

    fun getNotifications() : List<NotificationEntityModel>

    suspend fun getUserMediaDataBatch(userId : Long?)

    suspend fun getUserLastMediasDataBatch(userId: Long?)

    fun insertAppUser(appUserModel : AppUserModel) : Long

    /**
     * These two take no paging arguments, while the WithPaging pair below accept maxID and
     * searchSurface, both defaulting to null.
     */
    fun getUserFollowing(userID : Long?) : LiveData<UserFollowersResponseModel>
    fun getUserFollowers(userID : Long?) : LiveData<UserFollowersResponseModel>
    fun getUserFollowingWithPaging(userID: Long?, maxID : String? = null, searchSurface : String? = null) : LiveData<UserFollowersResponseModel>
    fun getUserFollowersWithPaging(userID: Long?, maxID : String? = null, searchSurface : String? = null) : LiveData<UserFollowersResponseModel>

    fun getFriendships(userID: Long)

    fun insertUserEngagement(activity: EngagedUserModel) : Long

    fun getEngagedUser(pk : Long?) : EngagedUserModel?

    fun updateEngagedUser(model: EngagedUserModel)

    fun getUserDetails(userID: Long?) : LiveData<EngagedUserWithMetadataModel>

    fun searchUsers(query : String) : LiveData<UserTopSearchResponseModel>

    fun searchUsersAnoymous(query : String) : LiveData<UserTopSearchResponseModel>

    fun getCurrentUser() : LiveData<UserResponseModel>

    fun getUserMedias(userID : Long?) : LiveData<UserMediasResponseModel>

    fun getUserIgtvs(userID: Long?,maxID : String? = null) : LiveData<IGTVResposeModel>

    fun getIgtvDetail(code : String) : LiveData<IGTVModel>

    /**
     * Returns a non-null IGTVModel, so a Kotlin implementation must either produce a model or
     * throw. Callers get no null to signal failure, unlike the nullable Sync reads such as
     * getUserInfoByIDSync.
     */
    fun getIgtvDetailSync(code : String) : IGTVModel

    fun getUserMediasQueryHash(userID : Long?) : LiveData<MediaListResponseModel>

    /**
     * The three follower and following batches share one signature: suspend, a nullable user id, a
     * Boolean result. Callers must call them from a coroutine and learn the outcome only through
     * that Boolean.
     */
    suspend fun getUserFollowersAndFollowingsBatch(userId: Long?) : Boolean

    suspend fun getUserFollowersAndFollowingsOnlyBatch(userId : Long?) : Boolean

    suspend fun getUserFollowersAndFollowingsQueryHashBatch(userId: Long?) : Boolean

    fun getUserFollowersQueryHash(userID : Long?) : LiveData<FollowersResponseModel>

    /**
     * These media batches return Unit, so their results can only be observed through other reads
     * after they finish.
     */
    suspend fun getUserMediaDataOnlyBatch(userId : Long?)

    suspend fun getUserMediaDataQueryHashBatch(userId : Long?)

    suspend fun getUserMediaDataWithThinkBatch(userId : Long?)

    fun getTop5PopuplarMedias() : LiveData<List<MediaModel>>

    fun getYourBesties() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostPopularMedias() : LiveData<List<MediaModel>>

    fun getLeastPopularMedias() : LiveData<List<MediaModel>>

    fun getLeastLikedMedias() : LiveData<List<MediaModel>>

    fun getMostLikedMedias() : LiveData<List<MediaModel>>

    fun getLostUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getGainedUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostViewedMedias() : LiveData<List<MediaModel>>

    fun getLeastViewedMedias() : LiveData<List<MediaModel>>

    fun getMostCommentedMedias() : LiveData<List<MediaModel>>

    fun getLeastCommentedMedias() : LiveData<List<MediaModel>>

    fun getMediaLikers(mediaID : String) : LiveData<MediaLikersResponseModel>

    fun getMediaComments(mediaID : String) : LiveData<CommentsResponseModel>

    fun getStoryUserList() : LiveData<StoryUserListResponseModel>

    fun getUserStories(userID : Long?) : LiveData<UserStoryResponseModel>

    suspend fun getUserStoriesBatch(userId: Long?)

    /**
     * Returns the retrofit2 Response rather than the body. The caller must check isSuccessful()
     * and read body() itself, and body() can be null when the response is not successful.
     */
    fun getUserStoriesSync(userID: Long?) : Response<UserStoryResponseModel>

    fun getUserActiveStories() : LiveData<List<StoryModel>>

    fun getArchivedStories() : LiveData<List<StoryModel>>

    /**
     * The parameter is an ArrayList, so a read-only List such as one from listOf(...) will not
     * compile here. Kotlin's ArrayList is the same java.util.ArrayList class, so a Kotlin
     * arrayListOf(...) is accepted.
     */
    fun insertStories(stories : ArrayList<StoryModel>)

    fun getStoryViewers(storyID : String) : LiveData<List<StoryViewerWithMetadataModel>>

    /**
     * Both the key and the timestamp are plain Strings. The result comes back through LiveData, so
     * the caller sees true or false only after observing it.
     */
    fun storySeen(primaryKey : String, seenAt : String) : LiveData<Boolean>

    fun refreshCurrentUser()

    fun getStoryById(currentStoryID: String) : StoryModel?
    fun updateStory(model: StoryModel)

    fun getFavUsers() : LiveData<List<EngagedUserBookmarkedWithMetadataModel>>

    fun getStoryArchieve(maxID : String? = null) : LiveData<StoryArchiveResponseModel>

    /**
     * Emits Any, so the observer gets no compile-time type and must check or cast the value before
     * use.
     */
    fun getStoryArchieveMedias(storyIDs : ArrayList<String>) : LiveData<Any>

    fun getUserStats() : LiveData<List<UserStatsModel>>

    fun getUserStorViewers(encodedStoryID : String) : LiveData<UserStoryViewerResponseModel>

    fun getBlockMeUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getYouMostLikedUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getLeastLikeUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostLikeUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getLeastCommentUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostCommentUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostCommenNotFollowUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostLikeNotFollowUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostEngagedUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getLeastEngagedUsers() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getMostEngagedTop5UsersWithMetadata() : LiveData<List<EngagedUserWithMetadataModel>>

    fun getPostDetail(shortcode : String) : LiveData<FeedNodeModel>

    /**
     * Non-null return, so failure can only surface as an exception. The same holds for the two
     * MediaNodeModel reads that follow.
     */
    fun getPostDetailSync(shortcode: String) : FeedNodeModel

    fun getPostDetailByLink(link: String) : MediaNodeModel

    fun getPostDetailByShortcode(shortcode: String) : MediaNodeModel

    fun getMostPostsInTimeline(userID : Long?) : LiveData<LeastInteractedFollowersResponseModel>

    suspend fun getTaggedFeedsBatch(userID: Long?)

    /**
     * Following has a default declared here, which implementations inherit and cannot override.
     * Callers may omit it.
     */
    fun getUserInPhoto(userID : String, following: String = "") : LiveData<FeedModel>

    fun getUserPosts(userID : Long?, probableAccountID : String = "") : LiveData<FeedModel>

    fun getNotFollowMeMostViewedCount() : LiveData<List<UserStoryViewCountModel>>

    fun getNotFolloweLeastViewedCount() : LiveData<List<UserStoryViewCountModel>>

    fun getMostViewedStories() : LiveData<List<StoryModel>>

    fun getLeastViewedStories() : LiveData<List<StoryModel>>

    fun updatefollowingStateDb(followingModel : EngagedUserModel)

    fun getUserFromPostDetail(shortcode: String) : LiveData<InstaUserMetadataModel>

    /**
     * Nullable, unlike getPostDetailSync, so callers must handle a null user.
     */
    fun getUserFromPostDetailSync(shortcode: String) : InstaUserMetadataModel?

    fun getUserInfoByID(pk: String) : LiveData<InstaUserMetadataModel>

    fun getUserInfoByIDSync(pk: String) : InstaUserMetadataModel?

    fun insertUser(user: InstaUserMetadataModel) : Long

    fun getNoLikeOrCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>>

    fun getLikedUserListSync(postID: Long?) : List<InstaUserMetadataModel>

    suspend fun getLikedFeedsBatch(myUserID: Long?)

    fun getStalkerCandidates() : List<StalkerCandidateWithMetadataModel>

    /**
     * The plain call returns a nullable model directly, while friendshipShowAsync below wraps a
     * non-null type in LiveData for observers.
     */
    fun friendshipShow(userID: Long?) : FriendshipShowResponseModel?

    fun friendshipShowAsync(userID: Long?) : LiveData<FriendshipShowResponseModel>

    fun getFollowerLeastViewedCount(): LiveData<List<UserStoryViewCountModel>>

    fun getFollowerMostViewedCount() : LiveData<List<UserStoryViewCountModel>>

    fun getAnonymousUserDetailSync(username: String): AnonymousUserInfoResponseModel?

    fun getUserHighlights(userID: Long?): LiveData<ArrayList<HighlightReelModel>>

    suspend fun getUserArchivedStoryViewersBatch(userId: Long?, storyIds: List<String>?)

    fun getUserHightlightedStories(storyID: String): LiveData<ArrayList<HightlightItemModel>>

    fun getFriendDetail(userID: Long?): LiveData<FriendDetailResponseModel>

    fun getFriendDetailSync(userID: Long?): FriendDetailResponseModel?

    fun getFriendStatusMany(userIDs: ArrayList<Long>): LiveData<List<FriendshipShowManyItemModel>>

    /**
     * Suspend with a Boolean result, like the follower batches; userDiffCount is a plain Int
     * passed with the user id.
     */
    suspend fun getLastFollowerChanges(userID : Long?, userDiffCount: Int) : Boolean

    fun getDashboardStats(): LiveData<UserDashboardDetailView>

    /**
     * Non-null return, so an implementation must always build a UserDashboardDetailView or throw.
     */
    fun getDashboardStatsSync(): UserDashboardDetailView

    /**
     * The like result comes back as a LiveData<Boolean> here and as a direct Boolean from
     * likePostSync below. Unliking has only the LiveData form.
     */
    fun likePost(mediaId: String): LiveData<Boolean>

    fun likePostSync(mediaId: String): Boolean

    fun unlikePost(mediaId: String): LiveData<Boolean>

    fun updateUsers(dbAllUsers: List<AppUserModel>)

    fun getUsersDeleteComment(): LiveData<List<MediaDeletedUserModel>>

    fun getUsersDeleteLike(): LiveData<List<MediaDeletedUserModel>>

    /**
     * Overloaded with deleteNotification(type) further down. A call such as
     * deleteNotification(null) resolves to this Long? version, because NotificationTypes is
     * non-nullable and cannot take null.
     */
    fun deleteNotification(mediaID: Long?)

    fun getFollowRequestList(maxID: String? = null): LiveData<FollowRequestsResponseModel>

    fun getDbUserMedias(): List<MediaModel>

    fun updateAllSeen()

    fun deleteByUserId(userID: Long?)

    fun deleteAllNotifications()

    fun deleteNotification(type: NotificationTypes)

    fun storiesUpdateAllDefaultToFalse()

    fun updateAllDefaultToFalse()

    /**
     * Following and unfollowing both return UnfollowResponseModel. The LiveData forms are
     * non-null, while the Sync forms return null when no model is available.
     */
    fun followUser(userID : Long?) : LiveData<UnfollowResponseModel>

    fun unfollowUser(userID : Long?) : LiveData<UnfollowResponseModel>

    fun followUserSync(userID : Long?) : UnfollowResponseModel?

    fun unfollowUserSync(userID : Long?) : UnfollowResponseModel?

    fun getClosedAccounts(): LiveData<List<InstaUserMetadataModel>>

    /**
     * Latitude and longitude are nullable Doubles, so a caller without a location fix can still
     * call this; handling null is left to the implementation.
     */
    fun getNearLocation(lat : Double?,lng: Double?) : LiveData<ArrayList<LocationItemModel>>

    /**
     * maxID is a non-null String with a default, unlike the nullable maxID cursors elsewhere.
     * users is a nullable ArrayList that defaults to null, so a first call may omit both.
     */
    fun getNearestUserList(locationID: String, maxID: String = "" , users: ArrayList<LocationUserObject>? = null) : LiveData<LocationUsersResponseModel>
}
