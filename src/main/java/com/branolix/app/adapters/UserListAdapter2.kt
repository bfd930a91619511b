/*
 * Shows a list of engaged users as RecyclerView rows with follow, unfollow, bookmark and
 * multi-select controls, and filters those rows by user name or full name. userList holds every
 * user, filteredUsers holds the rows on screen, and friendshipStatus is searched by user id on
 * each bind to pick which follow button to show. The follow paths write into those same friendship
 * entries, so the next refresh shows the new state. Single follows and unfollows go through the
 * activity's view model, then update the stored engaged user on a background coroutine and return
 * to the main thread to refresh the list and post an event. In selection mode, checked rows gather
 * in selectedItems up to 15, and batchFollow or batchUnfollow work through that list in the
 * background before clearing it.
 */
package com.branolix.app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.events.UsersFollowedEvent
import com.branolix.app.events.UsersUnfollowedEvent
import com.branolix.app.utils.DensityUtils
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.models.FriendshipShowManyItemModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * friendshipStatus is a read-only List, but the follow paths and bindUser change the friendship
 * objects inside it, so it acts as shared follow state for every row.
 */
class UserListAdapter2(
    val userList: List<EngagedUserWithMetadataModel>,
    val activity: BaseActivity,
    val showCounts: Boolean,
    val friendshipStatus: List<FriendshipShowManyItemModel>,
    val onClickItem: (EngagedUserWithMetadataModel) -> Unit
) : RecyclerView.Adapter<UserListAdapter2.UserItemHolder>(), Filterable {

    // every third follow/unfollow click goes through the activity first
    var clickCount: Int = 0
    /**
     * When true, bindUser shows the checkbox area and hides the follow, unfollow and bookmark
     * buttons, and a row click toggles its checkbox instead of calling onClickItem.
     */
    private var selectionMode: Boolean = false
    /**
     * Filled and emptied only by the checkbox listener in bindUser, capped at 15 there, and read
     * by both batch methods, which clear it when they finish.
     */
    val selectedItems: ArrayList<EngagedUserWithMetadataModel> = ArrayList()
    /**
     * Set once 15 users are checked. While it is set, bindUser disables every unchecked checkbox
     * so no more users can be added.
     */
    private var selectAll: Boolean = false
    /**
     * Starts as a copy of userList. UserFilter replaces it, but always filters from userList, so
     * each new query starts from the full list.
     */
    var filteredUsers: List<EngagedUserWithMetadataModel> = userList.toList()
    /**
     * Loaded once from preferences with an empty-array default and written back after each
     * bookmark change. The row icon and the bookmark click both check it.
     */
    var bookmarkedUserIds: MutableList<Long>? = null

    override fun getItemCount(): Int {
        return filteredUsers.size
    }

    init {
        // If preferences return null, the list stays null. Every later use goes through ?., so
        // bookmark ids are then neither read nor stored.
        bookmarkedUserIds = AppPreferences.appStorage.getObject("BookmarkedUsers", Array<Long>::class.java, arrayOf())?.toMutableList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserItemHolder {
        val itemView = DensityUtils.inflate(parent, R.layout.item_user_list, false)

        return UserItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: UserItemHolder, position: Int) {
        // Any exception while binding is caught and dropped, so that row keeps whatever its
        // recycled views last showed.
        try {
            val user = filteredUsers[position]

            holder.bindUser(user)
        } catch (_: Exception) {
        }
    }

    /**
     * Each call makes a new UserFilter that holds this adapter. The filter sets filteredUsers and
     * refreshes the list itself.
     */
    override fun getFilter(): Filter = UserFilter(this)

    class UserFilter(private val mAdapter: UserListAdapter2) : Filter() {
        // Filter runs this method off the main thread and then passes the result to publishResults
        // on the main thread.
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val results = FilterResults()
            // Uses the first locale of the app configuration for both the query and the names, so
            // lowercase matching follows the same case rules on both sides.
            val locale = ConfigurationCompat.getLocales(App.INSTANCE.applicationContext.resources.configuration)[0]!!
            val query = charSequence.toString().lowercase(locale)

            // A user matches if either name contains the query. With an empty query, any user that
            // has a non-null userName or fullName matches, and a user with both names null is
            // always left out.
            val filteredList = mAdapter.userList.filter { user ->
                val userNameMatch = user.userMetadataModel?.userName?.lowercase(locale)?.contains(query) == true
                val fullNameMatch = user.userMetadataModel?.fullName?.lowercase(locale)?.contains(query) == true
                userNameMatch || fullNameMatch
            }

            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Replaces the whole list and redraws every row. There is no per-item diff.
            mAdapter.filteredUsers = filterResults.values as MutableList<EngagedUserWithMetadataModel>
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only turns the checkboxes on. selectedItems and selectAll are left as they are until
     * clearSelection.
     */
    fun enableSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }

    /**
     * Resets all three selection fields together, then redraws every row so its checkbox and
     * buttons match.
     */
    fun clearSelection() {
        selectionMode = false
        selectAll = false
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun followUser(user: EngagedUserWithMetadataModel) {
        // Observes on the activity's lifecycle. Only a response whose status equals "ok"
        // continues. Any other status, or a null response, changes nothing.
        activity.getViewModel().followUser(user.userMetadataModel?.userId).observe(activity) { response ->
            if (response?.status?.equals("ok") == true) {
                // The repository read and write run on GlobalScope off the main thread. If
                // getEngagedUser returns null, the friendship entry, the refresh and the event are
                // all skipped.
                GlobalScope.launch {
                    InstalibSDK.repository.getEngagedUser(user.userMetadataModel!!.userId)?.let {
                        it.isYouFollowing = true
                        InstalibSDK.repository.updateEngagedUser(it)
                        withContext(Dispatchers.Main) {
                            // Updating the friendship entry on the main thread means the
                            // notifyDataSetChanged that follows draws the unfollow button for this
                            // user.
                            friendshipStatus.find { friendshipModel ->
                                friendshipModel.id == user.userMetadataModel?.userId
                            }?.friendship?.following = true
                            notifyDataSetChanged()
                            EventBus.getDefault().post(UsersFollowedEvent(arrayListOf(user.userMetadataModel?.userId ?: 0)))
                        }
                    }
                }
            }
        }
    }

    fun unfollowUser(user: EngagedUserWithMetadataModel) {
        // Same flow as followUser with the flag set to false. If the user has no friendship entry,
        // the stored user still changes, but the row keeps its button until the list is rebuilt.
        activity.getViewModel().unfollowUser(user.userMetadataModel?.userId).observe(activity) { response ->
            if (response?.status?.equals("ok") == true) {
                GlobalScope.launch {
                    InstalibSDK.repository.getEngagedUser(user.userMetadataModel!!.userId)?.let {
                        it.isYouFollowing = false
                        InstalibSDK.repository.updateEngagedUser(it)
                        withContext(Dispatchers.Main) {
                            friendshipStatus.find { friendshipModel ->
                                friendshipModel.id == user.userMetadataModel?.userId
                            }?.friendship?.following = false
                            notifyDataSetChanged()
                            EventBus.getDefault().post(UsersUnfollowedEvent(arrayListOf(user.userMetadataModel?.userId ?: 0)))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns right away. The returned LiveData gets true only after the whole loop and the
     * main-thread cleanup have run, and it is never set to false.
     */
    fun batchUnfollow(progressBar: ProgressBar?): LiveData<Boolean> {
        val responseLiveData = MutableLiveData<Boolean>()

        GlobalScope.launch {
            val unfollowedUserIds = arrayListOf<Long>()
            // The count is read once. The index < selectedItems.size check skips any index past
            // the end if the list shrinks during the loop. Calls are made one user at a time.
            val size = selectedItems.size
            var index = 0
            while (index < size) {
                // With three selected users, where A is followed, B is not and C has no friendship
                // entry, only A is sent an unfollow. A missing entry counts as not followed.
                if (index < selectedItems.size) {
                    val selectedUser = selectedItems[index]
                    val friendshipItem = friendshipStatus.firstOrNull { friendshipModel ->
                        friendshipModel.id == selectedUser.userMetadataModel?.userId
                    }
                    val isFollowing = friendshipItem?.friendship?.following == true
                    // Only users marked as followed are sent an unfollow. A null result from
                    // unfollowUserSync counts as a failure: that user keeps its state and is left
                    // out of the reported ids.
                    if (isFollowing) {
                        val task = activity.getViewModel().unfollowUserSync(selectedUser.userMetadataModel?.userId)
                        if (task != null) {
                            friendshipItem?.friendship?.following = false
                            selectedUser.engagedUserModel.isYouFollowing = false
                            activity.getViewModel().updateFollowingState(selectedUser.engagedUserModel)
                            unfollowedUserIds.add(selectedUser.userMetadataModel?.userId ?: 0)
                        }
                    }

                    // The progress value is the zero-based index, so with 10 selected users the
                    // bar ends at 9. It is set on the UI thread because this loop runs off the
                    // main thread.
                    val progress = index
                    activity.runOnUiThread {
                        progressBar?.progress = progress
                    }
                }

                index++
            }
            // Clearing the selection and refreshing happen only after the loop ends. The ids
            // posted are just the users whose unfollow returned non-null.
            withContext(Dispatchers.Main) {
                selectedItems.clear()
                notifyDataSetChanged()
                eventbus.live.core.dispatch.EventDispatcher.post("UnfollowUsersEvent", eventbus.live.core.Event(false, unfollowedUserIds))

                // Any exception thrown by the activity's finish callback is caught, so
                // responseLiveData still receives true.
                try {
                    activity.onBatchUnfollowFinished()
                } catch (_: Exception) {
                }

                responseLiveData.postValue(true)
            }
        }

        return responseLiveData
    }

    /**
     * Mirrors batchUnfollow, but sends a follow only to users not marked as followed. A user with
     * no friendship entry counts as not followed and is sent a follow. This path does not call the
     * activity's finish callback.
     */
    fun batchFollow(progressBar: ProgressBar?): LiveData<Boolean> {
        val responseLiveData = MutableLiveData<Boolean>()

        GlobalScope.launch {
            val followedUserIds = arrayListOf<Long>()
            val size = selectedItems.size
            var index = 0
            while (index < size) {
                if (index < selectedItems.size) {
                    val selectedUser = selectedItems[index]
                    val friendshipItem = friendshipStatus.firstOrNull { friendshipModel ->
                        friendshipModel.id == selectedUser.userMetadataModel?.userId
                    }
                    val isFollowing = friendshipItem?.friendship?.following == true
                    // followUserSync returning null leaves that user unchanged and out of
                    // followedUserIds.
                    if (!isFollowing) {
                        val task = activity.getViewModel().followUserSync(selectedUser.userMetadataModel?.userId)
                        if (task != null) {
                            friendshipItem?.friendship?.following = true
                            selectedUser.engagedUserModel.isYouFollowing = true
                            activity.getViewModel().updateFollowingState(selectedUser.engagedUserModel)
                            followedUserIds.add(selectedUser.userMetadataModel?.userId ?: 0)
                        }
                    }

                    val progress = index
                    activity.runOnUiThread {
                        progressBar?.progress = progress
                    }
                }

                index++
            }
            withContext(Dispatchers.Main) {
                selectedItems.clear()
                notifyDataSetChanged()
                eventbus.live.core.dispatch.EventDispatcher.post("UnfollowUsersEvent", eventbus.live.core.Event(false, followedUserIds))
                responseLiveData.postValue(true)
            }
        }

        return responseLiveData
    }

    /**
     * clickCount is shared with UnfollowClickListener. Clicks one to three raise it from 0 to 3
     * and follow at once. The fourth click sees 3 > 2, resets it to 0, and follows only inside the
     * callback passed to showInterstitialAd.
     */
    private inner class FollowClickListener(private val user: EngagedUserWithMetadataModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (clickCount > 2) {
                clickCount = 0

                activity.showInterstitialAd {
                    followUser(user)
                }
            } else {
                clickCount++
                followUser(user)
            }
        }
    }

    /**
     * Uses the same counter and threshold as FollowClickListener, so follow and unfollow clicks
     * count toward the same interstitial.
     */
    private inner class UnfollowClickListener(private val user: EngagedUserWithMetadataModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (clickCount > 2) {
                clickCount = 0

                activity.showInterstitialAd {
                    unfollowUser(user)
                }
            } else {
                clickCount++
                unfollowUser(user)
            }
        }
    }

    inner class UserItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Every view is looked up and every listener is set again on each bind, because a recycled
         * holder may still show another user's state and listeners.
         */
        fun bindUser(user: EngagedUserWithMetadataModel) {
            val imgThumbnail: CircleImageView = itemView.findViewById(R.id.profile_photo)
            val profilePictureUrl = user.userMetadataModel?.profilePictureUrl

            DensityUtils.loadImage(imgThumbnail, profilePictureUrl, DiskCacheStrategy.ALL)

            val fullName = user.userMetadataModel?.fullName

            // INVISIBLE rather than GONE keeps the name's space in the row when the full name is
            // null or empty.
            if (fullName == null || fullName.isEmpty()) {
                itemView.findViewById<TextView>(R.id.txt_name).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.txt_name).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txt_name).text = user.userMetadataModel?.fullName
            }

            itemView.findViewById<TextView>(R.id.txt_username).text = user.userMetadataModel?.userName
            itemView.findViewById<Button>(R.id.btn_follow).setOnClickListener(FollowClickListener(user))
            itemView.findViewById<Button>(R.id.btn_unfollow).setOnClickListener(UnfollowClickListener(user))

            val friendshipItem = friendshipStatus.find { friendshipModel ->
                friendshipModel.id == user.userMetadataModel?.userId
            }

            // A pending outgoing request is shown like a follow, with the unfollow button. No
            // friendship entry shows the follow button. The selection-mode block further down can
            // still hide both.
            if (friendshipItem?.friendship?.following == true || friendshipItem?.friendship?.outgoing_request == true) {
                itemView.findViewById<Button>(R.id.btn_unfollow).visibility = View.VISIBLE
                itemView.findViewById<Button>(R.id.btn_follow).visibility = View.GONE
            } else {
                itemView.findViewById<Button>(R.id.btn_unfollow).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btn_follow).visibility = View.VISIBLE
            }

            // In selection mode, toggling the checkbox here fires its change listener, which is
            // attached later in this same bind, so a row tap and a box tap update selectedItems
            // the same way.
            itemView.setOnClickListener {
                if (selectionMode) {
                    val chkSelection = itemView.findViewById<CheckBox>(R.id.chk_selection)
                    chkSelection.isChecked = !chkSelection.isChecked
                } else {
                    onClickItem(user)
                }
            }

            val chkSelection = itemView.findViewById<CheckBox>(R.id.chk_selection)

            // The listener is removed before the checked state is set from selectedItems.
            // Otherwise the previous user's listener on a recycled holder would fire and add or
            // remove the wrong user.
            chkSelection.setOnCheckedChangeListener(null)

            if (selectedItems.contains(user)) {
                chkSelection.isChecked = true
            } else {
                chkSelection.isChecked = false
            }

            // Once selectAll is set, only checked boxes stay enabled, so the user can uncheck but
            // not add.
            if (selectAll) {
                chkSelection.isEnabled = chkSelection.isChecked
            } else {
                chkSelection.isEnabled = true
            }

            chkSelection.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The 15-user cap. The 16th check does not add the user and shows a warning
                    // toast, but the box itself remains checked on screen until the next rebind.
                    if (selectedItems.size < 15) {
                        selectedItems.add(user)
                    } else {
                        Toast.makeText(itemView.context, itemView.context.getString(R.string.batch_unfollow_max_warning), Toast.LENGTH_LONG).show()
                    }

                    // Reaching 15 sets selectAll and redraws so the unchecked boxes get disabled.
                    // Below that, a leftover selectAll is cleared.
                    if (selectedItems.size > 14) {
                        selectAll = true
                        notifyDataSetChanged()
                    } else if (selectAll) {
                        selectAll = false
                        notifyDataSetChanged()
                    }
                } else {
                    // Any uncheck leaves at most 14 users selected, so selectAll is cleared and
                    // the rows are redrawn to enable the boxes again.
                    selectedItems.remove(user)

                    if (selectedItems.size < 15) {
                        selectAll = false
                        notifyDataSetChanged()
                    }
                }
            }

            // showCounts is fixed per adapter and only controls whether the like and comment
            // counts of the engaged user appear.
            if (showCounts) {
                itemView.findViewById<LinearLayout>(R.id.lyt_like_comment_count).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txt_like_count).text = user.engagedUserModel.likedPostsCount.toString()
                itemView.findViewById<TextView>(R.id.txt_comment_count).text = user.engagedUserModel.commentedPostsCount.toString()
            } else {
                itemView.findViewById<LinearLayout>(R.id.lyt_like_comment_count).visibility = View.GONE
            }

            // Selection mode hides both follow buttons after the friendship check above has set
            // them, so in this mode that check has no visible effect.
            if (selectionMode) {
                itemView.findViewById<RelativeLayout>(R.id.lyt_chk_selection).visibility = View.VISIBLE
                itemView.findViewById<Button>(R.id.btn_unfollow).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btn_follow).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.btn_bookmark).visibility = View.GONE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.lyt_chk_selection).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.btn_bookmark).visibility = View.VISIBLE
            }

            if (bookmarkedUserIds?.contains(user.userMetadataModel?.userId) == true) {
                itemView.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark)
            } else {
                itemView.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark_border)
            }

            itemView.findViewById<ImageView>(R.id.btn_bookmark).setOnClickListener {
                // Only an explicit false takes the add path. If bookmarkedUserIds is null, the
                // check is not false, so the click deletes the bookmark in the repository.
                if (bookmarkedUserIds?.contains(user.userMetadataModel?.userId) == false) {
                    val currentUserId = BaseActivity.UserSession.getCurrentUser()?.userId
                    val bookmark = EngagedUserBookmarkedModel()
                    bookmark.userId = user.userMetadataModel?.userId
                    bookmark.ownerUserId = currentUserId

                    // The repository insert runs first, then the id is added and the full list is
                    // saved to preferences, and only then is the icon switched on the main thread.
                    GlobalScope.launch {
                        InstalibSDK.repository.insertBookmarkedUser(bookmark)
                        bookmarkedUserIds?.add(bookmark.userId ?: 0)
                        AppPreferences.appStorage.storeObject("BookmarkedUsers", bookmarkedUserIds)
                        withContext(Dispatchers.Main) {
                            itemView.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark)
                        }
                    }
                } else {
                    // Deletes by user id in the repository, removes the same id from the cached
                    // list, saves the list again and resets the icon.
                    GlobalScope.launch {
                        InstalibSDK.repository.deleteBookmark(user.userMetadataModel?.userId)
                        bookmarkedUserIds?.remove(user.userMetadataModel?.userId ?: 0)
                        AppPreferences.appStorage.storeObject("BookmarkedUsers", bookmarkedUserIds)
                        withContext(Dispatchers.Main) {
                            itemView.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark_border)
                        }
                    }
                }
            }
        }
    }
}
