/*
 * Builds the home dashboard: it inflates the layout once and caches it in rootView, styles several
 * cards with rounded outlines and elevations, and binds viewModel LiveData (dashboard stats, top
 * posts, engaged users, stories, profile detail) into text views and adapters. Like and comment
 * counts live in FollowerDataItemModel instances that the dashboard adapter was built with, so
 * observers change them in place and then call notifyDataSetChanged. The static
 * BaseActivity.adShowingLiveData flag controls the loading overlay and when the bindings run
 * again. The fragment sets it true after it enqueues a quick follower refresh worker, and
 * HomeFragmentWorkStateObserver sets it false once that work ends. Click handlers open user-list
 * bottom sheets, and many of them show a purchase dialog when the IS_USER_PREMIUM preference is
 * false.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.models.DashboardPromotionModel
import com.branolix.app.models.FollowerDataItemModel
import com.branolix.app.adapters.DashboardDataAdapter
import com.branolix.app.adapters.EngagedUserAdapter
import com.branolix.app.adapters.HorizontalPostAdapter
import com.branolix.app.adapters.PromotionAdapter
import com.branolix.app.adapters.UserStoryAdapter
import com.branolix.app.utils.RoundedOutlineProvider
import com.branolix.app.utils.load
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.CustomWebViewActivity
import com.branolix.app.view.activities.DownloadedFilesActivity
import com.branolix.app.view.activities.MainActivity
import com.branolix.app.view.activities.PostViewActivity
import com.branolix.app.view.activities.SettingsActivity
import com.branolix.app.view.activities.StoryViewActivity
import com.branolix.app.workmanager.QuickFollowerRefreshWorkManager
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.UserDashboardDetailView
import com.pritador.instalib.models.UserShort
import kotlinx.android.synthetic.main.fragment_home.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import kotlin.math.roundToInt

class HomeFragment : BaseFragment() {
    /**
     * Hides the loading overlay; view is null before onCreateView returns or after the view is
     * gone, and then the ?. chain skips the update.
     */
    override fun onMainTasksIdle() {
        view?.lyt_data_loading?.visibility = View.GONE
    }


    /**
     * Assigned late in onCreateView, so a stats observer that fires earlier finds it null and the
     * ?. skips the refresh; the counts it wrote still show once the adapter is attached.
     */
    private var dashboardAdapter: DashboardDataAdapter? = null

    /**
     * lateinit, assigned in onCreateView before its first read; the one instance is shared by
     * lyt_insights, lyt_3, lyt_4 and lyt_5.
     */
    private lateinit var outlineProvider: RoundedOutlineProvider


    private val mediaModel = FollowerDataItemModel()
    /**
     * likesModel and commentsModel are the same objects placed in dashboardDataList, so writing
     * count here and notifying the adapter updates the cards without rebuilding the list.
     */
    private val likesModel = FollowerDataItemModel()
    private val commentsModel = FollowerDataItemModel()
    /**
     * Latest stats snapshot, read later by the purchase callbacks to fill in the blocker count
     * once the user is unlocked.
     */
    private var dashboardDetail: UserDashboardDetailView? = null
    /**
     * Copies each stats emission into the shared card models and the follower-count text views;
     * view is the captured root, so updates still reach it from observers registered before
     * rootView is set.
     */
    private fun bindDashboardCounts(view: View?) {
        // The owner is the activity, not the fragment's view lifecycle, so the observer stays
        // registered while the activity lives.
        viewModel.getDashboardStats().observe(requireActivity()) { dashboardStats ->
            dashboardDetail = dashboardStats
            mediaModel.count = dashboardStats.totalMediaCount

            likesModel.count = dashboardStats.totalLikeCount
            commentsModel.count = dashboardStats.totalCommentCount

            dashboardAdapter?.notifyDataSetChanged()

            view?.txt_followings_not_follow_you_count?.text =
                dashboardStats.followingNotFollowCount.toString()

            view?.txt_earned_followers_count?.text =
                dashboardStats.newFollowerCount.toString()

            view?.txt_lost_followers_count?.text =
                dashboardStats.lostFollowerCount.toString()

            // The key defaults to false when it was never stored, so the blocker count shows "?"
            // until premium is set; the purchase callbacks near the end fill the real value in
            // from dashboardDetail.
            if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)) {
                view?.txt_blockers_count?.text =
                    dashboardStats.blockFollowerCount.toString()
            } else {
                view?.txt_blockers_count?.text = "?"
            }

            view?.txt_close_account_count?.text =
                dashboardStats.closedAccountsCount.toString()

            view?.txt_followers_you_not_follow_count?.text =
                dashboardStats.followerNotFollow.toString()

            view?.txt_followers_you_follow_count?.text =
                dashboardStats.followingFollowCount.toString()

        }
    }

    /**
     * Fills the most-popular-posts and most-engaged-people rows, switching each row's placeholder
     * on when its list is null or empty.
     */
    private fun bindMostPopularAndEngaged(view: View?) {
        viewModel.getTop5PopularMedias().observe(requireActivity()) { mediaList ->
            if (mediaList.isNullOrEmpty()) {
                view?.lyt_no_most_popular_posts?.visibility = View.VISIBLE
            } else {
                // A new adapter is built for each emission; tapping a post opens PostViewActivity
                // with postType "post" and the post's shortcode.
                view?.recyclerview_most_popular_posts?.adapter =
                    HorizontalPostAdapter(mediaList) {


                        val intent = Intent(
                            context,
                            PostViewActivity::class.java
                        )
                        intent.putExtra("postType", "post")
                        intent.putExtra("postShortcode", it?.shortcode)
                        startActivity(intent)

                    }
                view?.lyt_no_most_popular_posts?.visibility = View.GONE
            }
        }

        viewModel.getMostEngagedTop5UsersWithMetadata()
            .observe(requireActivity()) { usersWithMetadata ->

                if (usersWithMetadata.isNullOrEmpty()) {
                    view?.lyt_no_most_engagaed_people?.visibility = View.VISIBLE
                } else {

                    // Tapping a person navigates to the profile screen, passing the user's
                    // metadata under the key "user".
                    val adapter = EngagedUserAdapter(
                        engagedUsers = usersWithMetadata,
                        onClickItem = {
                            try {
                                // Exceptions from navigation are swallowed, for example the
                                // IllegalArgumentException that navigate throws when the current
                                // destination has no such action, as after a fast double tap.
                                onMainTasksIdle(unit = {
                                    val bundle = bundleOf(
                                        "user" to it?.userMetadataModel
                                    )
                                    findNavController().navigate(
                                        R.id.action_homeFragment_to_userProfileFragment2,
                                        bundle
                                    )
                                })
                            } catch (ex: Exception) {

                            }
                        }
                    )


                    view?.recyclerview_most_engagaed_people?.adapter =
                        adapter
                    view?.lyt_no_most_engagaed_people?.visibility = View.GONE
                }
            }
    }

    /**
     * Runs the whole screen setup, then stores the view in rootView so later calls return it
     * unchanged.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A cached view is returned as is, so the observers and listeners below are registered
        // once per fragment instance, not on each return to this screen.
        if (rootView != null) return rootView
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // While online, a null current user means the session is gone: the user is logged out and
        // told so. While offline, a toast reports it.
        checkInternetConnection().observe(requireActivity()) { it ->
            if (it) {

                viewModel.getCurrentUser().observe(requireActivity()) { response ->

                    if (response == null) {
                        // The logout and the toast only run while attached, as requireContext()
                        // throws if the fragment is detached.
                        if (isAdded) {
                            (requireActivity() as BaseActivity).logout()
                        } else return@observe
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.user_automatically_logout),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }

                }

            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.internet_not_available),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
        // Corner radius comes from a dimension resource already in pixels.
        val cornerRadius: Float =
            resources.getDimensionPixelSize(R.dimen.control_corner_material)
                .toFloat()
        // Converts -10dp to pixels; at density 2.0 this gives -20f, and roundToInt passes -20 to
        // the provider.
        val outlineOffsetInPixels =
            -10 * resources.displayMetrics.density
        // The same 1px value is passed for both side arguments of RoundedOutlineProvider.
        val sideMargin = 1.0f
        outlineProvider =
            RoundedOutlineProvider(cornerRadius, sideMargin, sideMargin, outlineOffsetInPixels.roundToInt())
        view?.lyt_insights?.outlineProvider = outlineProvider
        // 30dp elevation; at density 3.0 that is 90px. It is applied to lyt_insights and lyt_3 to
        // lyt_5.
        val cardElevationInPixels =
            30 * resources.displayMetrics.density // Multiply by screen density for accurate conversion
        view?.lyt_insights?.elevation = cardElevationInPixels
        // A second provider with a zero offset is used for the blocked-by and closed-account
        // cards, which also get a lower 20dp elevation below.
        val secondLayoutOutlineProvider = RoundedOutlineProvider(cornerRadius, sideMargin, sideMargin, 0)
        view?.lyt_blockme_followers?.outlineProvider = secondLayoutOutlineProvider
        view?.lyt_closed_followers?.outlineProvider = secondLayoutOutlineProvider

        view?.lyt_3?.outlineProvider = outlineProvider

        view?.lyt_4?.outlineProvider = outlineProvider
        view?.lyt_5?.outlineProvider = outlineProvider
        // İkinci layout için elevation ayarı

        val secondLayoutElevationInPixels = 20 * resources.displayMetrics.density
        view?.lyt_blockme_followers?.elevation = secondLayoutElevationInPixels
        view?.lyt_closed_followers?.elevation = secondLayoutElevationInPixels
        view?.lyt_3?.elevation = cardElevationInPixels
        view?.lyt_4?.elevation = cardElevationInPixels
        view?.lyt_5?.elevation = cardElevationInPixels

        // Any exception while reading or parsing the stored promotions is swallowed, leaving the
        // promotions list without an adapter.
        try {
            // The TypeToken keeps the generic element type, so Gson builds DashboardPromotionModel
            // objects and not plain maps.
            val promotionListType = object : TypeToken<ArrayList<DashboardPromotionModel?>?>() {}.type
            // The key is null when it was never stored, and then no promotions adapter is set.
            val promotionsJson =
                AppPreferences.appStorage.getString("DashboardPromotions", null)
            if (promotionsJson != null) {
                val gson = Gson()
                val dashboardPromotionList =
                    gson.fromJson<ArrayList<DashboardPromotionModel?>>(
                        promotionsJson,
                        promotionListType
                    )

                // The click handler returns early when detached, because requireActivity throws
                // then; otherwise it opens the web view with the promotion url under "CURL".
                view.recyclerview_promotions.adapter =
                    PromotionAdapter(items = dashboardPromotionList, onClickItem = {
                        if (!isAdded) return@PromotionAdapter
                        val intent =
                            Intent(requireActivity(), CustomWebViewActivity::class.java)
                        intent.putExtra("CURL", it?.url)
                        startActivity(intent)
                    })
            }
        } catch (ex: Exception) {

        }
        // True shows the overlay. False hides it and binds the stats and engaged rows again, which
        // is how a finished quick refresh (flag cleared by HomeFragmentWorkStateObserver) reloads
        // the dashboard.
        BaseActivity.adShowingLiveData.observe(requireActivity()) {
            if (it) {
                view.lyt_data_loading.visibility = View.VISIBLE
            } else {
                view.lyt_data_loading.visibility = View.GONE
                bindDashboardCounts(view)
                bindMostPopularAndEngaged(view)
            }
        }
        // Cards start at 0 with their titles and icons, so the list renders before the first stats
        // emission.
        likesModel.count = 0
        likesModel.title = getString(R.string.dashboard_title_total_like)
        likesModel.icon = R.drawable.ic_like

        commentsModel.count = 0
        commentsModel.title = getString(R.string.dashboard_title_total_comments)
        commentsModel.icon = R.drawable.ic_comment

        // The insights card keeps count 0 and only acts as a navigation entry, picked out by its
        // icon.
        val audienceInsights = FollowerDataItemModel()
        audienceInsights.count = 0
        audienceInsights.title = getString(R.string.dashboard_title_audience_insights)
        audienceInsights.icon = R.drawable.ic_audience_analiz

        // The list order sets the card order: likes, comments, then insights.
        val dashboardDataList = arrayListOf(
            likesModel,
            commentsModel,
            audienceInsights
        )
        // Cards are told apart by icon resource id; only the insights icon navigates, so a tap on
        // the likes or comments card does nothing.
        dashboardAdapter = DashboardDataAdapter(
            dashboardDataList
        ) {
            if (it != null) {
                if (it.icon == R.drawable.ic_audience_analiz) {
                    findNavController().navigate(
                        R.id.action_homeFragment_to_graphicsFragment
                    )
                }
            }

        }

        view.recyclerview_dashboard.adapter = dashboardAdapter
        // On each "UnfollowUsersEvent" the friend detail is fetched again; its value is not read,
        // and the emission only triggers a redraw of the dashboard cards.
        eventbus.live.core.dispatch.EventDispatcher.observe(
            "UnfollowUsersEvent", requireActivity()
        ) {
            viewModel.getFriendDetail(BaseActivity.currentUser?.userId).observe(
                requireActivity()
            ) {
                dashboardAdapter?.notifyDataSetChanged()
            }
        }

        // Pull-to-refresh asks MainActivity to schedule its tasks when attached, then clears the
        // spinner after a 2 ms delay on the main thread; this does not wait for those tasks to
        // finish.
        view.swiperefresh.setOnRefreshListener {
            if (isAdded) {
                (requireActivity() as MainActivity).scheduleRunningTasks()
            }
            GlobalScope.launch {
                delay(2L)
                withContext(Dispatchers.Main) {
                    // isAdded is checked again because the fragment may detach during the delay.
                    if (isAdded) {
                        view.swiperefresh.isRefreshing =
                            false
                    }
                }
            }
        }
        // A second connectivity observer drives the profile header and the quick follower refresh
        // check.
        checkInternetConnection().observe(requireActivity()) {
            if (it) {


                // currentUser may be null here, and then a null id is passed on to
                // getFriendDetail.
                viewModel.getFriendDetail(BaseActivity.currentUser?.userId).observe(
                    requireActivity()
                ) { friendDetail ->

                    view.profile_photo.load(
                        friendDetail?.user?.profile_pic_url
                    )
                    view?.tv_main_tool_fullname?.text = friendDetail?.user?.full_name
                    // A null username renders as "@null", because the string template prints null
                    // as text.
                    view.tv_main_tool_username.text =
                        "@${friendDetail?.user?.username}"


                    // Copies the fetched name, photo and username into the static current user and
                    // saves it with updateAppUser when a user is present.
                    BaseActivity.currentUser?.fullName =
                        friendDetail?.user?.full_name
                    BaseActivity.currentUser?.profilePictureUrl =
                        friendDetail?.user?.profile_pic_url
                    BaseActivity.currentUser?.userName =
                        friendDetail?.user?.username

                    if (BaseActivity.currentUser != null) {
                        viewModel.updateAppUser(BaseActivity.currentUser)
                    }

                    // Missing counts show 0.
                    view?.txt_follower_count?.text =
                        (friendDetail?.user?.follower_count ?: 0).toString()
                    view?.txt_following_count?.text =
                        (friendDetail?.user?.following_count ?: 0).toString()
                    view?.txt_post_count?.text =
                        (friendDetail?.user?.media_count ?: 0).toString()

                    dashboardAdapter?.notifyDataSetChanged()
                    // -1 marks that no count has been stored yet.
                    val lastFollowerCount =
                        AppPreferences.appStorage.getInt("LastFetchedFollowerCountKey", -1) ?: -1
                    // Small accounts that gained followers since the last fetch get a quick refresh
                    if (isAdded && BaseActivity.adShowingLiveData.value == false) {
                        // A quick refresh needs a known previous count above zero, a rise since
                        // then and fewer than 1000 followers now. For example, 500 then 512
                        // enqueues work with userDiffCount 12, 1200 then 1250 does not, and a
                        // first fetch (-1) does not.
                        if (lastFollowerCount > 0 && (friendDetail?.user?.follower_count
                                ?: 0) > lastFollowerCount
                        ) {
                            if ((friendDetail?.user?.follower_count
                                    ?: 0) < 1000
                            ) {
                                // The worker runs only with a connected network.
                                val constraints = Constraints.Builder()
                                    .setRequiredNetworkType(
                                        NetworkType.CONNECTED
                                    )
                                    .build()
                                val userDiffCount =
                                    (friendDetail?.user?.follower_count
                                        ?: 0) - lastFollowerCount
                                val inputData =
                                    Data.Builder().apply {
                                        putInt("userDiffCount", userDiffCount)
                                    }
                                        .build()
                                // The two tags let work be queried or cancelled by group alongside
                                // the other data workers.
                                val quickFollowRequest =
                                    OneTimeWorkRequest.Builder(
                                        QuickFollowerRefreshWorkManager::class.java
                                    )
                                        .setConstraints(constraints)
                                        .addTag("AllWorkers")
                                        .addTag("MainDataWorkers")
                                        .setInputData(inputData)
                                        .build()
                                WorkManager.getInstance(requireContext()).enqueue(
                                    quickFollowRequest
                                )
                                // Setting the flag shows the overlay through the observer above
                                // and blocks another enqueue, because the check needs the flag to
                                // be false.
                                BaseActivity.adShowingLiveData.value = true
                                // The singleton observer is tied to the activity lifecycle; when
                                // the work succeeds, fails or is cancelled, it sets the flag
                                // false, which hides the overlay and rebinds the data.
                                WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(
                                    quickFollowRequest.id
                                ).observe(
                                    requireActivity(),
                                    HomeFragmentWorkStateObserver
                                )
                            }
                        }
                    }
                    // The count is stored after the comparison, so the next emission compares
                    // against this value; storing it first would make the difference always zero.
                    // It is stored whether or not work was enqueued.
                    friendDetail?.user?.follower_count?.let {
                        AppPreferences.appStorage.storeInt(
                            "LastFetchedFollowerCountKey",
                            it
                        )
                    }

                }
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.internet_not_available),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        // The first bindings run here no matter what the ad flag is.
        bindDashboardCounts(view)
        bindMostPopularAndEngaged(view)

        // One list is reused: each emission clears it and refills it with the tray entries whose
        // user is not null.
        val stories = ArrayList<UserShort>()
        viewModel.getStoryUserList().observe(requireActivity()) { storyList ->

            if (storyList != null) {
                stories.clear()
                storyList.tray?.forEach {
                    if (it.user != null) {
                        stories.add(it.user!!)
                    }
                }


                // An adapter is set and the row made visible only when at least one story user
                // exists; this code never hides the row again.
                if (stories.size > 0) {
                    // Premium users open StoryViewActivity with the user's pk as "userId"; others
                    // get a purchase dialog whose callbacks do nothing.
                    val adapter = UserStoryAdapter(stories, {
                        if (AppPreferences.appStorage.getBoolean(
                                "IS_USER_PREMIUM",
                                false
                            )
                        ) {
                            val intent = Intent(
                                context,
                                StoryViewActivity::class.java
                            )
                            intent.putExtra("userId", it?.pk)
                            startActivity(intent)
                        } else {
                            PurchaseDialogFragment.create(
                                false,
                                resultCallback = {

                                },
                                openAdCallback = {

                                }).show(
                                childFragmentManager,
                                "show"
                            )
                        }
                    }, 1)

                    view.recyclerview_story_users.adapter = adapter
                    view.recyclerview_story_users.visibility = View.VISIBLE

                }
            }
        }
        view.btn_settings.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        // Switches the bottom navigation to the engagement tab; the cast throws if the host
        // activity is not MainActivity.
        view.lyt_insights.setOnClickListener {
            (requireActivity() as MainActivity).getBottomNavigationView()?.selectedItemId =
                R.id.nav_engagement
        }
        view.img_download?.setOnClickListener {
            startActivity(Intent(requireContext(), DownloadedFilesActivity::class.java))
        }
        view.img_search_user?.setOnClickListener {
            findNavController().navigate(
                R.id.action_homeFragment_to_searchFragment2
            )
        }

        // Premium users see their favourite users at once. Others see a purchase dialog, and a
        // successful purchase runs the same list flow.
        view.lyt_profile_viewers.setOnClickListener {
            if (AppPreferences.appStorage.getBoolean(
                    "IS_USER_PREMIUM",
                    false
                )
            ) {
                viewModel.getFavUsers().observe(requireActivity()) {
                    val list = ArrayList<EngagedUserWithMetadataModel>()
                    // Null halves of each pair become empty models, so the dialog always gets
                    // complete items.
                    it?.forEach {
                        val item = EngagedUserWithMetadataModel(
                            userMetadataModel = it.userMetadataModel
                                ?: InstaUserMetadataModel(), engagedUserModel = it.engagedUserModel
                                ?: EngagedUserModel()
                        )
                        list.add(item)

                    }

                    // Showing a dialog after the state is saved would throw, so the list is
                    // skipped then.
                    if (!isStateSaved) {
                        val dialog = UserListBottomSheetDialog.newInstance(
                            list,
                            findNavController(),
                            viewModel = viewModel
                        )
                        dialog.show(
                            childFragmentManager, "userList"
                        )
                        // Favourites are reset after the dialog is shown.
                        viewModel.resetFavUsers()
                    }

                }
            } else {
                PurchaseDialogFragment.create(
                    false,
                    resultCallback = { isActive ->
                        if (isActive) {
                            if (isAdded) {
                                // The purchase callback's work is posted to the main thread, where
                                // LiveData.observe must be called.
                                requireActivity().runOnUiThread {
                                    viewModel.getFavUsers().observe(requireActivity()) {
                                        val list = ArrayList<EngagedUserWithMetadataModel>()
                                        it?.forEach {
                                            val item = EngagedUserWithMetadataModel(
                                                userMetadataModel = it.userMetadataModel
                                                    ?: InstaUserMetadataModel(),
                                                engagedUserModel = it.engagedUserModel
                                                    ?: EngagedUserModel()
                                            )
                                            list.add(item)

                                        }

                                        if (!isStateSaved) {
                                            val dialog = UserListBottomSheetDialog.newInstance(
                                                list,
                                                findNavController(),
                                                viewModel = viewModel
                                            )
                                            dialog.show(
                                                childFragmentManager, "userList"
                                            )
                                            viewModel.resetFavUsers()
                                        }

                                    }
                                }
                            }
                        }
                    },
                    openAdCallback = {}).show(
                    childFragmentManager,
                    "show"
                )

            }
        }


        // Opens the gained-followers list, run through onMainTasksIdle; the dialog is shown only
        // while attached and before the state is saved.
        view.lyt_gained_users.setOnClickListener {
            onMainTasksIdle(unit = {
                viewModel.getGainedUsers().observe(requireActivity()) { it ->
                    if (!isStateSaved && isAdded) {
                        UserListBottomSheetDialog.newInstance(
                            it,
                            findNavController(),
                            viewModel = viewModel
                        ).show(childFragmentManager, "userList")
                    }
                }
            })
        }

        // Premium users get the blocked-by list directly. Otherwise a successful purchase only
        // fills in the hidden count, while the ad callback fills it in and also opens the list.
        view.lyt_blockme_followers.setOnClickListener {
            if (AppPreferences.appStorage.getBoolean(
                    "IS_USER_PREMIUM",
                    false
                )
            ) {
                viewModel.getBlockMeUsers().observe(requireActivity()) { it ->
                    if (!isStateSaved && isAdded) {
                        UserListBottomSheetDialog.newInstance(
                            it, findNavController(), viewModel = viewModel
                        ).show(childFragmentManager, "userList")
                    }
                }
            } else {
                PurchaseDialogFragment.create(
                    false,
                    resultCallback = { isActive ->
                        if (isActive) {
                            if (isAdded) {
                                requireActivity().runOnUiThread {
                                    // Shows the stored blocker count; if stats never arrived it is
                                    // null and the text is cleared.
                                    view?.txt_blockers_count?.text =
                                        dashboardDetail?.blockFollowerCount?.toString()
                                }
                            }
                        }
                    },
                    openAdCallback = {
                        requireActivity().runOnUiThread {
                            view?.txt_blockers_count?.text =
                                dashboardDetail?.blockFollowerCount?.toString()
                        }
                        viewModel.getBlockMeUsers().observe(requireActivity()) { it ->
                            if (!isStateSaved && isAdded) {
                                UserListBottomSheetDialog.newInstance(
                                    it, findNavController(), viewModel = viewModel
                                ).show(childFragmentManager, "userList")

                            }
                        }
                    }).show(
                    childFragmentManager,
                    "show"
                )
            }
        }
        // Same flow as the gained list, and exceptions from building or showing the dialog are
        // swallowed.
        view.lyt_lost_followers.setOnClickListener {
            onMainTasksIdle(unit = {
                viewModel.getLostUsers().observe(requireActivity()) { it ->
                    if (!isStateSaved && isAdded) {
                        try {
                            UserListBottomSheetDialog.newInstance(
                                it, findNavController(), viewModel = viewModel
                            ).show(childFragmentManager, "userList")
                        } catch (ex: Exception) {

                        }
                    }

                }
            })
        }
        // Each closed account is paired with an empty EngagedUserModel, because the dialog takes
        // combined items; this path is not run through onMainTasksIdle.
        view.lyt_closed_followers.setOnClickListener {
            viewModel.getClosedAccounts().observe(requireActivity()) { it ->
                val result = ArrayList<EngagedUserWithMetadataModel>()


                it?.forEach {
                    result.add(
                        EngagedUserWithMetadataModel(
                            it, EngagedUserModel()
                        )
                    )
                }

                if (!isStateSaved) {
                    UserListBottomSheetDialog.newInstance(
                        result, findNavController(), viewModel = viewModel
                    ).show(childFragmentManager, "userList")

                }
            }
        }

        // lyt_4 lists accounts you follow that do not follow back, the set counted in
        // txt_followings_not_follow_you_count.
        view.lyt_4.setOnClickListener {
            onMainTasksIdle(unit = {

                viewModel.getFollowingsNotFollowYou().observe(requireActivity()) { it ->
                    try {
                        if (!isStateSaved) {
                            UserListBottomSheetDialog.newInstance(
                                it,
                                findNavController(),
                                viewModel = viewModel
                            ).show(childFragmentManager, "userList")
                        }
                    } catch (ex: Exception) {

                    }
                }
            })
        }
        // lyt_3 lists followers you do not follow back.
        view.lyt_3.setOnClickListener {
            onMainTasksIdle(unit = {
                viewModel.getFollowersYouNotFollow().observe(requireActivity()) { it ->
                    if (!isStateSaved) {
                        UserListBottomSheetDialog.newInstance(
                            it, findNavController(), viewModel = viewModel
                        ).show(childFragmentManager, "userList")
                    }
                }
            })
        }
        // lyt_5 lists followers you also follow.
        view.lyt_5.setOnClickListener {
            onMainTasksIdle(unit = {
                viewModel.getFollowersYouFollow().observe(requireActivity()) { it ->
                    if (!isStateSaved) {
                        UserListBottomSheetDialog.newInstance(
                            it, findNavController(), viewModel = viewModel
                        ).show(childFragmentManager, "userList")
                    }
                }
            })
        }
        view.lyt_follow_requests.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_followRequestListFragment)
        }
        // The first callback opens login and recreates the activity after a successful login; the
        // second switches to a stored account chosen from the sheet.
        view.img_add_user.setOnClickListener {
            AppUserAddBottomSheetDialog.newInstance({
                LoginDialogFragment.newInstance(viewModel) {
                    requireActivity().recreate()
                }.show(childFragmentManager, "login")
            }, { selectedItem ->

                val currentUserId = BaseActivity.currentUser?.userId
                val addedUserId = selectedItem?.userId

                // Choosing the account that is already current does nothing.
                val isUserEquals = currentUserId == addedUserId
                if (!isUserEquals) {

                    val selectedUserId =
                        selectedItem?.userId

                    if (selectedUserId != null) {
                        // The new account's id, uid, username and cookie are written to
                        // preferences before the static current user is replaced.
                        AppPreferences.appStorage.storeString(
                            "CurrentUserInstaId",
                            selectedUserId.toString()
                        )
                    }

                    if (selectedItem != null) {
                        AppPreferences.appStorage.storeObject(
                            "CurrentUserId",
                            selectedItem.uid
                        )
                    }

                    selectedItem?.userName?.let {
                        AppPreferences.appStorage.storeString(
                            "CurrentUserName",
                            it
                        )
                    }
                    selectedItem?.cookie?.let {
                        AppPreferences.appStorage.storeString(
                            "InstaCookies",
                            it
                        )
                    }
                    BaseActivity.currentUser = selectedItem
                    // Only an account with a cookie starts a login; once the login emits, the
                    // current user is refreshed off the main thread and the app restarts.
                    if (BaseActivity.currentUser?.cookie.isNullOrEmpty().not()) {
                        viewModel.loginWithCookie(
                            BaseActivity.currentUser?.cookie!!
                        ).observe(requireActivity()) {
                            GlobalScope.launch {
                                InstalibSDK.repository.refreshCurrentUser()
                                withContext(Dispatchers.Main) {
                                    val i = Intent(
                                        context,
                                        MainActivity::class.java
                                    )
                                    // NEW_TASK together with CLEAR_TASK makes the new MainActivity
                                    // the only activity in the task, and finish closes this one.
                                    i.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(i)
                                    activity?.finish()
                                }
                            }
                        }
                    }

                }

            }).show(
                childFragmentManager, "userChange"
            )


        }

        // Caching the view is what makes the early return in onCreateView work.
        rootView = view
        return view
    }

    override fun onResume() {
        super.onResume()
        // The key defaults to true when it was never stored, so the first resume without it also
        // restarts MainActivity.
        if (AppPreferences.appStorage.getBoolean(
                "LanguageChange",
                true
            ) && isAdded && activity != null
        ) {
            // The flag is cleared before restarting, so the new activity's resume does not restart
            // again.
            AppPreferences.appStorage.storeBoolean(
                "LanguageChange",
                false
            )
            val i = Intent(
                context,
                MainActivity::class.java
            )
            i.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            activity?.finish()
        }
    }


}
