/*
 * Builds the profile screen for one user passed in the "user" argument: header photo and name, a
 * horizontal highlight reel, post and follower counts, a follow or unfollow button, a bookmark
 * toggle and a three-tab pager of posts, stories and IGTV. ViewModel LiveData observers fill the
 * layout as results arrive. Follow, unfollow and bookmark clicks also write to
 * InstalibSDK.repository on a background coroutine, then return to the main thread to post a
 * UserIdsEvent or swap the bookmark icon. The pager adapter, the page-change listener and the nav
 * and download handlers share pageFragments and currentPage. The download icon starts a selection
 * mode on the current page, after a storage-permission step where the platform needs one, and the
 * nav icon ends it.
 */
package com.branolix.app.view.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.HighlightReelAdapter
import com.branolix.app.events.UserIdsEvent
import com.branolix.app.utils.DensityUtils
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.HighlightActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.FriendDetailResponseModel
import com.pritador.instalib.models.FriendshipShowResponseModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class UserProfileFragment : BaseFragment() {

    /**
     * Nothing extra is done when the base fragment reports that its main tasks are idle.
     */
    override fun onMainTasksIdle() {}

    /**
     * Holds the latest friend-detail result; the profile-picture click listener reads it when
     * clicked, so the dialog gets the newest value rather than the one present when the listener
     * was set.
     */
    private var friendDetail: FriendDetailResponseModel? = null
    /**
     * Passed to requestPermissions and compared again in onRequestPermissionsResult to recognise
     * this fragment's storage request.
     */
    private val permissionRequestCode: Int = 100
    /**
     * Assigned once in onCreateView from the "user" argument and read by every loader, pager page
     * and click handler below.
     */
    var userMetadata: InstaUserMetadataModel? = null
        private set
    /**
     * Index of the selected pager tab. It starts at 0 and only onPageSelected changes it; the nav,
     * selection and reset helpers look it up in pageFragments.
     */
    private var currentPage: Int = 0
    /**
     * Maps pager position to its live page fragment. getItem adds entries and destroyItem removes
     * them, so a lookup returns null for a page that has not been created yet.
     */
    var pageFragments = HashMap<Int, BaseFragment>()
        private set

    /**
     * Uses the optional view, so a call made before the view exists, or after it is gone, changes
     * nothing.
     */
    fun showBackNavIcon() {
        view?.findViewById<ImageView>(ViewIds.nav_menu)?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When rootView is already set, the earlier layout is returned unchanged and none of the
        // observers or listeners below are registered a second time.
        if (rootView != null) {
            return rootView
        }
        // Inflate the layout for this fragment
        val layout = inflater.inflate(R.layout.fragment_user_profile, container, false)
        // The cast is to a non-null type, so a missing "user" argument throws here instead of
        // reaching the loaders.
        userMetadata = (arguments?.getSerializable("user")) as InstaUserMetadataModel
        // The friendship argument is optional; when it is absent, the follow state is fetched
        // below instead.
        val friendShipShowModel = if (arguments?.getSerializable("friendship") != null) arguments?.getSerializable("friendship") as FriendshipShowResponseModel else null

        DensityUtils.loadImage(layout.findViewById<CircleImageView>(ViewIds.profile_photo), userMetadata?.profilePictureUrl)
        layout.findViewById<TextView>(ViewIds.txt_user_name).text = userMetadata?.userName
        var layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layout.findViewById<RecyclerView>(ViewIds.userHighlightItemsRecyclerView).layoutManager = layoutManager


        // Observers are tied to the activity's lifecycle rather than this fragment's, so they can
        // fire while the fragment is detached; the isAdded guard drops those results. An empty
        // list hides the reel and any other result shows it.
        viewModel.getUserHighlights(userMetadata?.userId).observe(requireActivity(), androidx.lifecycle.Observer {
            if (!isAdded) return@Observer

            if (it?.size == 0) {
                layout.findViewById<ViewGroup>(ViewIds.userHighlightItemsRecyclerView)?.visibility = View.GONE
            } else {
                layout.findViewById<ViewGroup>(ViewIds.userHighlightItemsRecyclerView)?.visibility = View.VISIBLE
            }
            // Tapping a highlight opens HighlightActivity, passing the tapped highlight and this
            // user as extras.
            layout.findViewById<RecyclerView>(ViewIds.userHighlightItemsRecyclerView)?.adapter = HighlightReelAdapter(it) {
                val intent = Intent(context, HighlightActivity::class.java)
                intent.putExtra("highlight", it)
                intent.putExtra("user", userMetadata)
                startActivity(intent)
            }
        })

        viewModel.getFriendDetail(userMetadata?.userId).observe(requireActivity(), androidx.lifecycle.Observer {

            if (!isAdded) return@Observer

            layout.findViewById<TextView>(ViewIds.txt_post_count).text = it?.user?.media_count.toString()
            layout.findViewById<TextView>(ViewIds.txt_follower_count).text = it?.user?.follower_count.toString()
            layout.findViewById<TextView>(ViewIds.txt_following_count).text = it?.user?.following_count.toString()
            // Stored so the profile-picture listener set just below reads whichever result arrived
            // last.
            friendDetail = it

            layout.findViewById<ImageView>(ViewIds.img_profile_picture)?.setOnClickListener {
                ProfilePhotoDialogFragment.newInstance(friendDetail?.user).show(childFragmentManager, "ShowProfilePhotoDialogFragment")
            }

        })

        // The two cases use different rules for the Follow button. A fetched result shows Follow
        // only when following is false. A passed-in model also needs outgoing_request to be false,
        // so a pending request shows Unfollow. Any other case, including null, shows Unfollow.
        if (friendShipShowModel == null) {
            viewModel.friendshipShowAsync(userMetadata?.userId).observe(requireActivity(), androidx.lifecycle.Observer {

                if (!isAdded) return@Observer

                if (it?.following == false) {
                    layout.findViewById<Button>(ViewIds.btn_follow)?.visibility = View.VISIBLE
                } else {
                    layout.findViewById<Button>(ViewIds.btn_unfollow)?.visibility = View.VISIBLE
                }
            })
        } else {

            if (friendShipShowModel.following == false && friendShipShowModel.outgoing_request == false) {
                layout.findViewById<Button>(ViewIds.btn_follow)?.visibility = View.VISIBLE
            } else {
                layout.findViewById<Button>(ViewIds.btn_unfollow)?.visibility = View.VISIBLE
            }

        }

        layout.findViewById<Button>(ViewIds.btn_follow)?.setOnClickListener {

            viewModel.followUser(userMetadata?.userId).observe(requireActivity(), androidx.lifecycle.Observer {

                // The buttons follow the friendship_status returned by the server, not the action
                // taken: a response whose following is false keeps Follow shown.
                if (it?.status == "ok" && isAdded) {
                    if (it.friendship_status?.following == false) {
                        layout.findViewById<Button>(ViewIds.btn_follow)?.visibility = View.VISIBLE
                        layout.findViewById<Button>(ViewIds.btn_unfollow)?.visibility = View.GONE
                    } else {
                        layout.findViewById<Button>(ViewIds.btn_follow)?.visibility = View.GONE
                        layout.findViewById<Button>(ViewIds.btn_unfollow)?.visibility = View.VISIBLE
                    }

                    // Off the main thread, the local engaged-user record is updated, or created
                    // when none exists. isYouFollowing is true unless following is explicitly
                    // false, so a null status counts as following.
                    GlobalScope.launch {
                        val userEngagement = InstalibSDK.repository.getEngagedUser(userMetadata?.userId)
                        if (userEngagement != null) {
                            userEngagement.isYouFollowing = it.friendship_status?.following != false
                            InstalibSDK.repository.updateEngagedUser(userEngagement)
                        } else {
                            //no user found we need to create one
                            val insertUserEngagement = EngagedUserWithMetadataModel(InstaUserMetadataModel(), EngagedUserModel())

                            insertUserEngagement.userMetadataModel.userId = userMetadata?.userId
                            insertUserEngagement.userMetadataModel.fullName = userMetadata?.fullName
                            insertUserEngagement.userMetadataModel.userName = userMetadata?.userName
                            insertUserEngagement.userMetadataModel.profilePictureUrl = userMetadata?.profilePictureUrl
                            insertUserEngagement.userMetadataModel.isPrivate = userMetadata?.isPrivate
                            insertUserEngagement.userMetadataModel.isVerified = userMetadata?.isVerified
                            // The engagement model takes non-null ids, so a missing user id or
                            // missing session user falls back to 0.
                            insertUserEngagement.engagedUserModel.userId = userMetadata?.userId ?: 0L
                            insertUserEngagement.engagedUserModel.ownerUserId = BaseActivity.UserSession.getCurrentUser()?.userId ?: 0L
                            insertUserEngagement.engagedUserModel.isYouFollowing = it.friendship_status?.following != false
                            // The metadata row is inserted before the engagement row that refers
                            // to the same userId.
                            InstalibSDK.repository.insertUser(insertUserEngagement.userMetadataModel)
                            InstalibSDK.repository.insertUserEngagement(insertUserEngagement.engagedUserModel)
                        }
                        // The event is posted on the main thread with this user's id, or 0 when
                        // the id is missing, so subscribers can refresh that user's data.
                        withContext(Dispatchers.Main) {
                            EventBus.getDefault().post(UserIdsEvent(arrayListOf(userMetadata?.userId ?: 0L)))
                        }
                    }

                }

            })
        }

        layout.findViewById<Button>(ViewIds.btn_unfollow)?.setOnClickListener {
            viewModel.unfollowUser(userMetadata?.userId).observe(requireActivity(), androidx.lifecycle.Observer {
                // Unlike the follow handler, this branch does not check isAdded; it runs whenever
                // the status is "ok".
                if (it?.status == "ok") {
                    if (it.friendship_status?.following == false) {
                        layout.findViewById<Button>(ViewIds.btn_follow)?.visibility = View.VISIBLE
                        layout.findViewById<Button>(ViewIds.btn_unfollow)?.visibility = View.GONE
                    } else {
                        layout.findViewById<Button>(ViewIds.btn_follow)?.visibility = View.GONE
                        layout.findViewById<Button>(ViewIds.btn_unfollow)?.visibility = View.VISIBLE
                    }
                    // The stored record is marked as not following whatever the response said, and
                    // nothing is inserted when no record exists.
                    GlobalScope.launch {
                        val userEngagement = InstalibSDK.repository.getEngagedUser(userMetadata?.userId)
                        if (userEngagement != null) {
                            userEngagement.isYouFollowing = false
                            InstalibSDK.repository.updateEngagedUser(userEngagement)
                        }
                        withContext(Dispatchers.Main) {
                            EventBus.getDefault().post(UserIdsEvent(arrayListOf(userMetadata?.userId ?: 0L)))
                        }
                    }
                }
            })
        }

        layout.findViewById<ViewPager>(ViewIds.viewpager).let {
            layout.findViewById<TabLayout>(ViewIds.tablayout).setupWithViewPager(it)

            // A limit of 3 is above the two neighbours a three-page pager can have, so once a page
            // is created it is kept alive and its pageFragments entry stays.
            it.offscreenPageLimit = 3

            it.adapter = object : FragmentStatePagerAdapter(childFragmentManager, -2) {
                // Removing the entry stops the nav and selection helpers from reaching a fragment
                // whose page has been destroyed.
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    super.destroyItem(container, position, `object`)
                    pageFragments.remove(position)
                }

                // Position 0 is the timeline, 1 the stories, and any other position IGTV.
                override fun getPageTitle(position: Int): CharSequence? {
                    return when (position) {
                        0 -> getString(R.string.label_timeline)
                        1 -> getString(R.string.label_story)
                        else -> getString(R.string.label_igtv)
                    }

                }

                // Each new page is recorded under its position before it is returned, which is the
                // only place pageFragments is filled.
                override fun getItem(position: Int): Fragment {
                    if (position == 0) {
                        val postFragment = PagerPostFragment.newInstance(userMetadata)
                        pageFragments[position] = postFragment
                        return postFragment
                    }
                    if (position == 1) {
                        val storyFragment = PagerStoryFragment.newInstance(userMetadata)
                        pageFragments[position] = storyFragment
                        return storyFragment
                    }

                    val igtvFragment = PagerIgtvFragment.newInstance(userMetadata)
                    pageFragments[position] = igtvFragment
                    return igtvFragment
                }

                override fun getCount(): Int {
                    return 3
                }
            }

            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // The nav icon shows close when the newly selected page reports that it handles
                // back press, and the back arrow otherwise, including when that page is not in the
                // map.
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    if (pageFragments[position] != null) {
                        if (pageFragments[position]?.shouldHandleBackPress() == true) {
                            layout.findViewById<ImageView>(ViewIds.nav_menu).setImageResource(R.drawable.ic_close_black_24dp)
                        } else {
                            layout.findViewById<ImageView>(ViewIds.nav_menu).setImageResource(R.drawable.ic_arrow_back_black_24dp)
                        }
                    } else {
                        layout.findViewById<ImageView>(ViewIds.nav_menu).setImageResource(R.drawable.ic_arrow_back_black_24dp)
                    }

                }

            })
        }
        // The stored bookmarked ids are read once, with an empty array as default. The click
        // listener captures this list and changes it, then writes it back, so the list and the
        // stored value stay in step for this view.
        val bookmarkedUsers = AppPreferences.appStorage.getObject("BookmarkedUsers", Array<Long>::class.java, arrayOf<Long>())?.toMutableList()

        if (bookmarkedUsers != null && bookmarkedUsers.contains(userMetadata?.userId)) {
            layout.findViewById<ImageView>(ViewIds.img_bookmark).setImageResource(R.drawable.ic_bookmark)
        }

        layout.findViewById<ImageView>(ViewIds.img_bookmark).setOnClickListener {
            // A null list or an id already in the list goes to the removal branch; only a list
            // without the id adds a bookmark.
            if (bookmarkedUsers != null && !bookmarkedUsers.contains(userMetadata?.userId)) {
                // The owner id is stored as text and converted with toLong; the default "0"
                // becomes owner 0.
                val currentUserId = AppPreferences.appStorage.getString("CurrentUserInstaId", "0")
                val bookmarkeduserModel = EngagedUserBookmarkedModel()
                bookmarkeduserModel.userId = userMetadata?.userId
                bookmarkeduserModel.ownerUserId = currentUserId?.toLong()
                GlobalScope.launch {
                    // add the user
                    InstalibSDK.repository.insertUser(userMetadata!!)

                    InstalibSDK.repository.insertBookmarkedUser(bookmarkeduserModel)
                    // The list is changed inside the coroutine, after both inserts have returned.
                    bookmarkedUsers.add(bookmarkeduserModel.userId ?: 0L)
                    AppPreferences.appStorage.storeObject("BookmarkedUsers", bookmarkedUsers)
                    withContext(Dispatchers.Main) {
                        layout.findViewById<ImageView>(ViewIds.img_bookmark).setImageResource(R.drawable.ic_bookmark)
                    }
                }
            } else {
                GlobalScope.launch {
                    InstalibSDK.repository.deleteBookmark(userMetadata?.userId)
                    bookmarkedUsers?.remove(userMetadata?.userId)
                    AppPreferences.appStorage.storeObject("BookmarkedUsers", bookmarkedUsers)
                    withContext(Dispatchers.Main) {
                        layout.findViewById<ImageView>(ViewIds.img_bookmark).setImageResource(R.drawable.ic_bookmark_border)
                    }
                }
            }
        }



        // When the current page handles back press, the click leaves selection mode and restores
        // the arrow; otherwise it is passed on as the activity's back press.
        layout.findViewById<ImageView>(ViewIds.nav_menu).setOnClickListener {
            if (isCurrentPageSelectable()) {
                resetNavigation()
            } else {
                activity?.onBackPressed()
            }

        }
        // Selection mode for downloads starts only through the permission check below.
        layout.findViewById<ImageView>(ViewIds.nav_file_download).setOnClickListener {
            checkStoragePermission()
        }

        layout.findViewById<ImageView>(ViewIds.img_instagram).setOnClickListener {
            openInstagramProfile(userMetadata?.userName)
        }


        return layout
    }


    /**
     * Resets the icon first, then asks the current page, if it is in the map, to leave selection
     * mode.
     */
    private fun resetNavigation() {
        view?.findViewById<ImageView>(ViewIds.nav_menu)?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        pageFragments[currentPage]?.exitSelectionMode()
    }

    private fun checkStoragePermission() {
        // Above API 28 selection starts with no permission request. From API 23 to 28 the write
        // permission is checked at runtime; for example, on API 28 without it a request is made
        // and onRequestPermissionsResult continues the flow. Below API 23 it is held from install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            startCurrentPageSelection()
            view?.findViewById<ImageView>(ViewIds.nav_menu)?.setImageResource(R.drawable.ic_close_black_24dp)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
            } else {
                startCurrentPageSelection()
                view?.findViewById<ImageView>(ViewIds.nav_menu)?.setImageResource(R.drawable.ic_close_black_24dp)
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            startCurrentPageSelection()
            view?.findViewById<ImageView>(ViewIds.nav_menu)?.setImageResource(R.drawable.ic_close_black_24dp)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked. Any other request code, or an empty or denied result,
        // shows the denial toast.
        if (requestCode == permissionRequestCode && (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startCurrentPageSelection()
            view?.findViewById<ImageView>(ViewIds.nav_menu)?.setImageResource(R.drawable.ic_close_black_24dp)
        } else {
            Toast.makeText(context, getString(R.string.permission_denied_warning), Toast.LENGTH_LONG).show();
            return
        }
    }

    /**
     * Selectable here means the current page is in the map and its shouldHandleBackPress returns
     * true.
     */
    private fun isCurrentPageSelectable(): Boolean {
        return pageFragments[currentPage]?.shouldHandleBackPress() == true
    }

    /**
     * Does nothing when the current page has no entry in pageFragments.
     */
    private fun startCurrentPageSelection() {
        pageFragments[currentPage]?.enterSelectionMode()
    }
}
