/*
 * Builds the stories screen: users who have stories, the signed-in account's own stories, a menu
 * of story analyses, and buttons for other accounts and archived stories. onCreateView inflates
 * the layout and registers LiveData observers on viewModel and the shared loadingState, and each
 * observer fills its RecyclerView as data arrives. Most actions first read the IS_USER_PREMIUM
 * flag from AppPreferences. Accounts without it get a PurchaseDialogFragment, and for several
 * actions the dialog's third callback performs the same navigation. When own stories arrive,
 * updateUserStories maps them to StoryModel rows and writes them to the InstalibSDK repository on
 * a background coroutine.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.MenuParentAdapter
import com.branolix.app.adapters.StoryItemAdapter
import com.branolix.app.adapters.UserStoryAdapter
import com.branolix.app.enums.MenuActionType
import com.branolix.app.models.MenuItemModel
import com.branolix.app.models.MenuParentItemModel
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.StoryViewActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.models.StoryItemModel
import com.pritador.instalib.models.UserShort
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoriesFragment : BaseFragment() {

    /**
     * Holds the most recent menu selection; the purchase-dialog callback reads this field when it
     * runs, so it sees the latest tap rather than a captured value.
     */
    var menuType: MenuActionType? = null

    companion object{
        /**
         * A getter, so every access reads BaseActivity.loadingState afresh instead of storing a
         * copy in the companion.
         */
        val loadingState get() = BaseActivity.loadingState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reusing an existing rootView skips the inflation and observer registration below, so
        // observers are not added a second time for the same view.
        if(rootView != null) return rootView

        // A UUID stored under RunningTaskForStory shows the loading overlay through the fragment's
        // current view.
        if (AppPreferences.appStorage.getObject("RunningTaskForStory", UUID::class.java, null) != null){
            view?.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)?.visibility = View.VISIBLE
        }

        val root = inflater.inflate(R.layout.fragment_stories, container, false)

        runWhenReady {
        }

        // True shows the overlay; false or null hides it.
        loadingState.observe(this, Observer {
            if (it == true){
                root.findViewById<RelativeLayout>(ViewIds.lyt_data_loading).visibility = View.VISIBLE
            }else{
                root.findViewById<RelativeLayout>(ViewIds.lyt_data_loading).visibility = View.GONE
            }
        })

        // Shared across all deliveries of the observer below
        val users = mutableListOf<UserShort>()
        // Each non-null delivery clears and rebuilds users from the tray, skipping entries whose
        // user is null, and installs a new adapter; null deliveries change nothing. Example: a
        // tray of 3 entries with one null user gives 2 users and shows the list, while an empty or
        // null tray shows lyt_no_story. The progress view is hidden in both cases.
        viewModel.getStoryUserList().observe(this, Observer {
            if (it != null){
                users.clear()
                it.tray?.forEach {
                    it.user?.let {
                        users += it
                    }
                }
                root.findViewById<RelativeLayout>(ViewIds.lyt_story_progress).visibility = View.GONE
                if (users.size > 0){
                    // A premium tap opens StoryViewActivity with the tapped user's pk as the
                    // userId extra, and that extra may be null. Otherwise the purchase dialog
                    // opens with false and two empty callbacks.
                    val adapter = UserStoryAdapter(users, {
                        if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)){
                            val intent = Intent(context, StoryViewActivity::class.java)
                            intent.putExtra("userId", it?.pk)
                            startActivity(intent)
                        }else{
                            PurchaseDialogFragment.create(false, {}, {}).show(childFragmentManager, "show")
                        }
                    }, 0)
                    root.findViewById<RecyclerView>(ViewIds.recyclerview_story_users).adapter = adapter
                    root.findViewById<RecyclerView>(ViewIds.recyclerview_story_users).visibility = View.VISIBLE
                }else{
                    root.findViewById<RelativeLayout>(ViewIds.lyt_no_story).visibility = View.VISIBLE
                }
            }
        })

        // Null or empty items show lyt_user_no_story. A non-empty list is shown and also persisted
        // through updateUserStories.
        viewModel.getOwnUserStories().observe(this, Observer {
            if (it != null){
                root.findViewById<RelativeLayout>(ViewIds.lyt_user_story_progress).visibility = View.GONE
                if ((it.items?.size ?: 0) > 0){
                    val adapter = StoryItemAdapter(it.items!!,{
                        if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)){
                            findNavController().navigate(R.id.action_storiesFragment_to_storyViewersFragment)
                        }else{
                            // For non-premium accounts, the dialog's third callback leads to the
                            // same viewers screen as the premium branch.
                            PurchaseDialogFragment.create(true, {}, {findNavController().navigate(R.id.action_storiesFragment_to_storyViewersFragment)}).show(childFragmentManager, "show")
                        }

                    })
                    root.findViewById<RecyclerView>(ViewIds.recyclerview_story_list)?.adapter = adapter
                    root.findViewById<RecyclerView>(ViewIds.recyclerview_story_list).visibility = View.VISIBLE
                    it.items?.let { items -> updateUserStories(items) }
                }else{
                    root.findViewById<RelativeLayout>(ViewIds.lyt_user_no_story).visibility = View.VISIBLE
                }
            }
        })

        // A single parent group with an empty title holds the five analysis entries, in the order
        // they are added.
        val menuModels = mutableListOf<MenuParentItemModel>()
        val storiesMenu = MenuParentItemModel()
        storiesMenu.title = ""

        storiesMenu.menus.add(
            MenuItemModel(
            getString(R.string.stories_most_watched),
            MenuActionType.MOST_WATCHED
            )
        )
        storiesMenu.menus.add(
            MenuItemModel(
            getString(R.string.stories_least_watched),
            MenuActionType.LEAST_WATCHED
            )
        )
        storiesMenu.menus.add(
            MenuItemModel(
            getString(R.string.stories_followers_most_watched),
            MenuActionType.MOST_WATCHED_FOLLOWERS
            )
        )
        storiesMenu.menus.add(
            MenuItemModel(
            getString(R.string.stories_followers_least_watched),
            MenuActionType.LEAST_WATCHED_FOLLOWERS
            )
        )
        storiesMenu.menus.add(
            MenuItemModel(
            getString(R.string.stories_watched_but_not_follow),
            MenuActionType.WATCHED_NOT_FOLLOWERS
            )
        )
        menuModels.add(storiesMenu)
        // MOST_WATCHED and LEAST_WATCHED open the story list. The three follower-related types
        // open the viewers analysis. Either way the chosen type travels in the bundle under
        // menuType.
        val adapter = MenuParentAdapter(menuModels, {
            menuType = it
            if (!AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)){
                PurchaseDialogFragment.create(true, {}, {
                    // Reads the menuType field, not the lambda parameter, so the route follows
                    // whatever was tapped last before the dialog's callback fires.
                    if (menuType != MenuActionType.MOST_WATCHED && menuType != MenuActionType.LEAST_WATCHED){
                        findNavController().navigate(R.id.action_storiesFragment_to_storyViewersAnalysisFragment, bundleOf("menuType" to menuType))
                    }else{
                        findNavController().navigate(R.id.action_storiesFragment_to_storyListFragment, bundleOf("menuType" to menuType))
                    }
                }).show(childFragmentManager, "show")
            }else{
                if (it != MenuActionType.MOST_WATCHED && it != MenuActionType.LEAST_WATCHED){
                    findNavController().navigate(R.id.action_storiesFragment_to_storyViewersAnalysisFragment, bundleOf("menuType" to it))
                }else{
                    findNavController().navigate(R.id.action_storiesFragment_to_storyListFragment, bundleOf("menuType" to it))
                }
            }
        })

        root.findViewById<RecyclerView>(ViewIds.recyclerview_story_menus).adapter = adapter

        // Opening the search screen has no premium check.
        root.findViewById<LinearLayout>(ViewIds.btn_others).setOnClickListener {
            findNavController().navigate(R.id.action_storiesFragment_to_searchFragment)
        }

        // The archive is gated the same way as the analyses: premium accounts navigate directly,
        // and others see the purchase dialog, whose third callback navigates.
        root.findViewById<LinearLayout>(ViewIds.btn_archieved).setOnClickListener {
            if (!AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)){
                PurchaseDialogFragment.create(true, {}, {findNavController().navigate(R.id.action_storiesFragment_to_storyArchiveFragment)}).show(childFragmentManager, "show")
            }else{
                findNavController().navigate(R.id.action_storiesFragment_to_storyArchiveFragment)
            }
        }


        return root
    }

    /**
     * Called by BaseFragment when its main tasks are idle; this does nothing while the fragment
     * has no view.
     */
    override fun onMainTasksIdle() {
        view?.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateUserStories(items: List<StoryItemModel>){
        // Runs in GlobalScope, so the write continues independently of this fragment's lifecycle.
        GlobalScope.launch {
            val list = arrayListOf<StoryModel>()
            for (i in items.indices){
                // An exception while mapping one item drops only that item; the remaining items
                // are still converted.
                try{
                    val model = StoryModel()
                    // A null id becomes an empty string, and a null viewer count or expiry becomes
                    // 0.
                    model.storyId = items[i].id ?: ""
                    // The thumbnail is the first image candidate, while a non-video source below
                    // uses the last candidate.
                    model.thumbnailUrl = items[i].image_versions2?.candidates?.firstOrNull()?.url
                    model.type = items[i].media_type
                    model.viewCount = items[i].total_viewer_count ?: 0
                    model.expireAt = items[i].expiring_at ?: 0
                    model.userId = items[i].user?.pk
                    model.isArchived = false
                    // For media_type 2, the source is the first video version's url plus the video
                    // duration; any other type uses an image candidate.
                    if (model.type == 2){
                        model.sourceUrl = items[i].video_versions?.firstOrNull()?.url
                        model.videoDuration = items[i].video_duration
                    }else{
                        model.sourceUrl = items[i].image_versions2?.candidates?.lastOrNull()?.url
                    }

                    list += model

                }catch (_: Exception){}
            }
            // storiesUpdateAllDefaultToFalse runs before insertStories, and both calls still run
            // when list is empty because every item failed.
            InstalibSDK.repository.storiesUpdateAllDefaultToFalse()
            InstalibSDK.repository.insertStories(list)
        }
    }

}
