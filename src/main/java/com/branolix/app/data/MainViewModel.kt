/*
 * Exposes the app's account, follower, story and media data to screens as a ViewModel, which the
 * screens observe through LiveData. Nearly every method hands its call straight to one repository
 * taken from InstalibSDK. Nullable string ids are turned into empty strings before they reach that
 * repository. A few methods read the app's own database through AppPreferences.db, or run writes,
 * on GlobalScope and post results on the main thread. The only state held is the signed-in user
 * passed in at construction, which fills in the user id for own-account queries.
 */
package com.branolix.app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.branolix.app.AppPreferences
import com.branolix.app.models.PostWithDownloadsEntityModel
import com.branolix.app.models.SearchHistoryEntityModel
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.database.models.EngagedUserBookmarkedWithMetadataModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.MediaDeletedUserModel
import com.pritador.instalib.database.models.MediaModel
import com.pritador.instalib.database.models.StalkerCandidateWithMetadataModel
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.database.models.StoryViewerWithMetadataModel
import com.pritador.instalib.database.models.UserDashboardDetailView
import com.pritador.instalib.database.models.UserStatsModel
import com.pritador.instalib.database.models.UserStoryViewCountModel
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
import com.pritador.instalib.models.StoryArchiveResponseModel
import com.pritador.instalib.models.StoryUserListResponseModel
import com.pritador.instalib.models.UnfollowResponseModel
import com.pritador.instalib.models.UserResponseModel
import com.pritador.instalib.models.UserStoryResponseModel
import com.pritador.instalib.models.UserTopSearchResponseModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The appUser may be null, so calls that use appUser?.userId then pass a null id to the repository
 * or DAO.
 */
class MainViewModel (private val appUser:AppUserModel?): ViewModel() {
    /**
     * The repository is read from InstalibSDK once, when the ViewModel is built, and every
     * repository call in this class goes to that same instance.
     */
    private val repository: IRepository=InstalibSDK.repository

    fun getUserStats(): LiveData<List<UserStatsModel>>{
        return repository.getUserStats()
    }
    fun getOwnUserStories(): LiveData<UserStoryResponseModel>{
        // Same repository call as getUserStories, with the id taken from the signed-in user rather
        // than from the caller.
        return repository.getUserStories(appUser?.userId)
    }
    fun getUserStories(userId:Long?): LiveData<UserStoryResponseModel>{
        return repository.getUserStories(userId)
    }
    fun getStoryUserList():LiveData<StoryUserListResponseModel>{
        return repository.getStoryUserList()
    }
    fun getYouMostLikedUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getYouMostLikedUsers()
    }
    fun getYouLikedButNoFollowUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getYouLikedButNoFollowUsers()
    }
    fun getMostLikeUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getMostLikeUsers()
    }
    fun getLeastLikeUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getLeastLikeUsers()
    }
    fun getMostCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getMostCommentUsers()
    }
    fun getLeastCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getLeastCommentUsers()
    }
    fun getMostEngagedUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getMostEngagedUsers()
    }
    fun getLeastEngagedUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getLeastEngagedUsers()
    }
    fun getNoLikeOrCommentUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getNoLikeOrCommentUsers()
    }
    fun getFollowersYouNotFollow(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getFollowersYouNotFollow()
    }
    fun getFollowingsNotFollowYou(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getFollowingsNotFollowYou()
    }
    fun getFollowersYouFollow(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getFollowersYouFollow()
    }
    fun getLostUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getLostUsers()
    }

    fun getGainedUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getGainedUsers()
    }

    fun getUserHighlights(userId:Long?):LiveData<ArrayList<HighlightReelModel>>{
        return repository.getUserHighlights(userId)
    }

    fun getUserPosts(userId:Long?,maxId:String?): LiveData<FeedModel>{
        // A missing cursor becomes an empty string, so getUserPosts(42, null) calls
        // repository.getUserPosts(42, ""), which is the request shape used for the first page.
        return repository.getUserPosts(userId,maxId.orEmpty())
    }

    fun getUserHighlightedStories(reelId:String?):LiveData<ArrayList<HightlightItemModel>>{
        // The reel id goes through orEmpty, as the media ids below do, so the repository is never
        // handed null.
        return repository.getUserHightlightedStories(reelId.orEmpty())
    }

    fun getPostDetail(mediaId:String?):LiveData<FeedNodeModel>{
        return repository.getPostDetail(mediaId.orEmpty())
    }

    fun getIgtvDetail(mediaId: String?):LiveData<IGTVModel>{
        return repository.getIgtvDetail(mediaId.orEmpty())
    }

    fun updateAppUser(user:AppUserModel?){
        // A null user is ignored without error. GlobalScope with no dispatcher runs on
        // Dispatchers.Default, and the update is not cancelled when this ViewModel is cleared.
        user?.let { GlobalScope.launch { repository.updateAppUser(it) } }
    }

    //user igtvs flow
    fun getUserIgtvs(userId: Long?,maxId:String?): LiveData<IGTVResposeModel>{
        // Unlike getUserPosts, maxId reaches the repository unchanged, so it may be null here.
        return repository.getUserIgtvs(userId, maxId)
    }
    fun getMostViewedStories(): LiveData<List<StoryModel>>{
        return repository.getMostViewedStories()
    }
    fun getLeastViewedStories(): LiveData<List<StoryModel>>{
        return repository.getLeastViewedStories()
    }
    fun getMostViewedMedias(): LiveData<List<MediaModel>>{
        return repository.getMostViewedMedias()
    }
    fun getLeastViewedMedias(): LiveData<List<MediaModel>>{
        return repository.getLeastViewedMedias()
    }
    fun getMostPopularMedias(): LiveData<List<MediaModel>>{
        return repository.getMostPopularMedias()
    }
    fun getLeastPopularMedias(): LiveData<List<MediaModel>>{
        return repository.getLeastPopularMedias()
    }
    fun getMostLikedMedias(): LiveData<List<MediaModel>>{
        return repository.getMostLikedMedias()
    }
    fun getLeastLikedMedias(): LiveData<List<MediaModel>>{
        return repository.getLeastLikedMedias()
    }
    fun getMostCommentedMedias(): LiveData<List<MediaModel>>{
        return repository.getMostCommentedMedias()
    }
    fun getLeastCommentedMedias(): LiveData<List<MediaModel>>{
        return repository.getLeastCommentedMedias()
    }
    fun getUsersDeleteLike(): LiveData<List<MediaDeletedUserModel>>{
        return repository.getUsersDeleteLike()
    }
    fun getUsersDeleteComment(): LiveData<List<MediaDeletedUserModel>>{
        return repository.getUsersDeleteComment()
    }

    fun getMostEngagedTop5UsersWithMetadata(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getMostEngagedTop5UsersWithMetadata()
    }

    fun getTop5PopularMedias(): LiveData<List<MediaModel>>{
        // Delegates to the repository method spelled getTop5PopuplarMedias, and the spelling must
        // match that method.
        return repository.getTop5PopuplarMedias()
    }

    fun getUserActiveStories(): LiveData<List<StoryModel>>{
        return repository.getUserActiveStories()
    }
    fun getArchivedStories(): LiveData<List<StoryModel>>{
        return repository.getArchivedStories()
    }

    fun getFriendDetail(userId: Long?): LiveData<FriendDetailResponseModel>{
        return repository.getFriendDetail(userId)
    }

    //spy flows
    fun getBlockMeUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getBlockMeUsers()
    }
    fun getClosedAccounts(): LiveData<List<InstaUserMetadataModel>>{
        return repository.getClosedAccounts()
    }
    fun getTagYouUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getTagYouUsers()
    }
    fun getLikeOrCommentButNoFollowUsers(): LiveData<List<EngagedUserWithMetadataModel>>{
        return repository.getLikeOrCommentButNoFollowUsers()
    }

    fun getDashboardStats(): LiveData<UserDashboardDetailView>{
        return repository.getDashboardStats()
    }

    fun getCurrentUser():LiveData<UserResponseModel>{
        return repository.getCurrentUser()
    }
    fun getStoryViewers(storyId:String?):LiveData<List<StoryViewerWithMetadataModel>>{
        return repository.getStoryViewers(storyId.orEmpty())
    }

    fun getStoryArchive(maxId:String?=null): LiveData<StoryArchiveResponseModel>{
        // With no argument, maxId is null and goes through as is.
        return repository.getStoryArchieve(maxId)
    }

    fun getStoryArchiveMedias(ids:ArrayList<String>): LiveData<Any>{
        // The result type is Any, so callers must cast what they observe.
        return repository.getStoryArchieveMedias(ids)
    }

    fun getPostDetailSync(mediaPk:String?):FeedNodeModel{
        // Returns its value directly instead of through LiveData, so the caller waits on the
        // calling thread for the repository's answer.
        return repository.getPostDetailSync(mediaPk.orEmpty())
    }

    fun getIgtvDetailSync(mediaPk: String?):IGTVModel{
        return repository.getIgtvDetailSync(mediaPk.orEmpty())
    }

    fun followUser(pk:Long?):LiveData<UnfollowResponseModel>{
        return repository.followUser(pk)
    }

    fun followUserSync(pk: Long?):UnfollowResponseModel?{
        // May return null, unlike followUser, which always hands back a LiveData.
        return repository.followUserSync(pk)
    }

    fun unfollowUser(pk: Long?):LiveData<UnfollowResponseModel>{
        return repository.unfollowUser(pk)
    }

    fun unfollowUserSync(pk: Long?):UnfollowResponseModel?{
        return repository.unfollowUserSync(pk)
    }

    fun updateStalkersSeen(){
        // Fire-and-forget: the caller gets no signal of when the seen flags are written or whether
        // the write failed.
        GlobalScope.launch {
            repository.updateAllSeen()
        }
    }

    fun searchUsers(name:String?):LiveData<UserTopSearchResponseModel>{
        return repository.searchUsers(name.orEmpty())
    }

    fun updateFollowingState(engagedUser: EngagedUserModel){
        // Runs on the caller's thread, with no coroutine around it.
        repository.updatefollowingStateDb(engagedUser)
    }

    fun getStalkersList():LiveData<List<StalkerCandidateWithMetadataModel>>{
        // The LiveData is returned empty and is filled later, so observers get nothing until the
        // coroutine below finishes.
        val data = MutableLiveData<List<StalkerCandidateWithMetadataModel>>()

        GlobalScope.launch {
            // Starts as an empty list so that a failed fetch still delivers a value, and screens
            // see an empty list rather than waiting forever.
            var result: List<StalkerCandidateWithMetadataModel> = ArrayList()
            try {
                result = repository.getStalkerCandidates()
            }catch (e:Exception){
                // The exception is reported to Crashlytics and swallowed, and the empty list is
                // then posted.
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // LiveData.value may only be set on the main thread, which is why the result is
            // switched to Dispatchers.Main before it is assigned.
            withContext(Dispatchers.Main){
                data.value=result
            }
        }

        return data
    }

    //most posts posted in timeline
    fun getMostPostsInTimeline(): LiveData<LeastInteractedFollowersResponseModel>{
        // Uses the signed-in user's id, as getOwnUserStories does.
        return repository.getMostPostsInTimeline(appUser?.userId)
    }

    fun friendshipShowAsync(userId: Long?):LiveData<FriendshipShowResponseModel> {
        return repository.friendshipShowAsync(userId)
    }

    fun getFriendStatusMany(userIds:ArrayList<Long>): LiveData<List<FriendshipShowManyItemModel>>{
        return repository.getFriendStatusMany(userIds)
    }

    fun getSearchHistoryList(): LiveData<List<SearchHistoryEntityModel>>{
        val data = MutableLiveData<List<SearchHistoryEntityModel>>()
        GlobalScope.launch {
            // Reads search history for the signed-in user only. With no appUser, the DAO receives
            // a null id.
            val result = AppPreferences.db
                .searchHistoryDao().getSearchHistory(appUser?.userId)
            // As in getStalkersList, the assignment runs on the main thread. This read has no
            // try/catch, so an exception ends the coroutine and the LiveData keeps no value.
            withContext(Dispatchers.Main){
                data.value=result
            }
        }
        return data
    }

    fun saveUserSearchHistory(historyEntity:SearchHistoryEntityModel){
        GlobalScope.launch {
            // The insert runs on GlobalScope, so an entry saved just before getSearchHistoryList
            // runs may not yet be in the list that call reads.
            AppPreferences.db
                .searchHistoryDao().insertSearchHistory(historyEntity)
        }
    }

    fun loginWithCookie(cookie:String): LiveData<UserResponseModel> {
        // Order matters: the cookie is saved under the key "InstaCookies", then given to the
        // repository, and only then is the current user fetched, so that fetch uses the new
        // cookie.
        AppPreferences.appStorage
            .storeString("InstaCookies",cookie)
        repository.refreshCookie(cookie)
        // Returns the same LiveData type as getCurrentUser, so the login screen can check whether
        // the cookie works by whether a user arrives.
        return repository.getCurrentUser()
    }

    fun getFollowerMostViewedCount(): LiveData<List<UserStoryViewCountModel>>{
        return repository.getFollowerMostViewedCount()
    }

    fun getFollowerLeastViewedCount(): LiveData<List<UserStoryViewCountModel>>{
        return repository.getFollowerLeastViewedCount()
    }

    fun getNotFollowedLeastViewedCount(): LiveData<List<UserStoryViewCountModel>>{
        // Delegates to the repository method spelled getNotFolloweLeastViewedCount.
        return repository.getNotFolloweLeastViewedCount()
    }

    fun getUserDetails(pk: Long?): LiveData<EngagedUserWithMetadataModel>{
        return repository.getUserDetails(pk)
    }

    fun getFollowRequestList(maxId:String?): LiveData<FollowRequestsResponseModel>{
        // The cursor is passed through without orEmpty, so null is allowed.
        return repository.getFollowRequestList(maxId)
    }

    fun getDownloadedPost(postId:Int?):LiveData<PostWithDownloadsEntityModel>{
        // Follows the same pattern as getSearchHistoryList: the post and its downloads are read
        // from the local download table off the main thread, then posted on the main thread. A
        // null postId goes to the DAO unchanged.
        val data = MutableLiveData<PostWithDownloadsEntityModel>()
        GlobalScope.launch {
            val result = AppPreferences.db
                .downloadDao().getPostWithDownloads(postId)
            withContext(Dispatchers.Main){
                data.value = result
            }
        }
        return data
    }

    fun getFavUsers(): LiveData<List<EngagedUserBookmarkedWithMetadataModel>>{
        // Each call returns the repository's LiveData.
        return repository.getFavUsers()
    }

    /**
     * Called once the favourites have been shown. Nothing is kept to reset: every getFavUsers call
     * reads the bookmarks afresh.
     */
    fun resetFavUsers() {
    }
}
