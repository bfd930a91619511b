/*
 * Shows a grouped menu of engagement categories and, when one is picked, opens a shared user-list
 * screen filled with that category's users. onCreateView builds four titled groups of
 * MenuItemModel entries and hands them to MenuParentAdapter, whose click callback records
 * selectedType and either runs loadEngagementList at once or first shows PurchaseDialogFragment
 * when the stored premium flag is off. loadEngagementList observes the view-model LiveData for the
 * chosen MenuActionType and navigates with the users in a "userList" bundle entry; some branches
 * first convert raw user records into EngagedUserWithMetadataModel. A loading overlay in the
 * layout is shown or hidden by BaseActivity's shared loadingState and hidden again by
 * onMainTasksIdle.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.MenuParentAdapter
import com.branolix.app.enums.MenuActionType
import com.branolix.app.models.MenuItemModel
import com.branolix.app.models.MenuParentItemModel
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel

/**
 * Depends on BaseFragment for viewModel, rootView, runWhenReady and the onMainTasksIdle hook;
 * every category leads to the same navigation action, and only the bundle contents differ.
 */
class EngagementFragment : BaseFragment() {
    /**
     * Written by the menu click callback before the premium check and read later by the purchase
     * dialog's callback, so a list opened after the dialog is the one for the most recently tapped
     * entry.
     */
    var selectedType: MenuActionType? = null

    /**
     * A null type matches no branch, so nothing loads. Each call registers a new observer, which
     * is removed with this fragment's view.
     */
    private fun loadEngagementList(type: MenuActionType?) {
        // Every menu entry built in onCreateView has a matching branch here. Because LiveData
        // hands its current value to a newly active observer, a category whose data is already
        // loaded navigates as soon as it is picked.
        when (type) {
            MenuActionType.MOST_LIKE -> {
                // The observer is tied to this fragment's view, so it stops once navigation has
                // left this screen. Navigating with this action from another destination throws,
                // and the catch drops that call.
                viewModel.getMostLikeUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // Same shape as the branch above; only the view-model source differs, and the bundle
            // leaves "showPostComment" unset, so the destination's own default applies.
            MenuActionType.MOST_COMMENT -> {
                viewModel.getMostCommentUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.MOST_LIKE_AND_COMMENT -> {
                viewModel.getMostEngagedUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.LEAST_LIKE -> {
                viewModel.getLeastLikeUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.LEAST_COMMENT -> {
                viewModel.getLeastCommentUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.LEAST_LIKE_AND_COMMENT -> {
                viewModel.getLeastEngagedUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.NO_LIKE_OR_COMMENT -> {
                viewModel.getNoLikeOrCommentUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.LIKE_BUT_NO_FOLLOW -> {
                viewModel.getLikeOrCommentButNoFollowUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // "showPostComment" is set to false in this branch and in YOU_LIKE_BUT_NO_FOLLOW,
            // MOST_USERS_IN_TIMELINE, LIKE_DELETES and COMMENT_DELETES, so the list screen
            // receives the flag for these six categories only.
            MenuActionType.YOU_MOST_LIKE -> {
                viewModel.getYouMostLikedUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it, "showPostComment" to false)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.TAG_YOU -> {
                viewModel.getTagYouUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            MenuActionType.YOU_LIKE_BUT_NO_FOLLOW -> {
                viewModel.getYouLikedButNoFollowUsers().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it, "showPostComment" to false)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // The timeline result carries a nullable users list that must be converted into
            // EngagedUserWithMetadataModel entries before the list screen can take it.
            MenuActionType.MOST_USERS_IN_TIMELINE -> {
                viewModel.getMostPostsInTimeline().observe(viewLifecycleOwner, Observer {
                    // A fresh list per emission, so a second emission never appends to the users
                    // of the first one.
                    val datas: MutableList<EngagedUserWithMetadataModel> = mutableListOf()
                    // A null users list skips the loop, so navigation still happens with an empty
                    // list.
                    it.users?.forEach { user ->
                        run {
                            val data = EngagedUserWithMetadataModel(
                                InstaUserMetadataModel(),
                                EngagedUserModel()
                            )
                            // The engaged model needs a non-null id, so a missing pk becomes 0
                            // there while the metadata id stays null; for example pk = null gives
                            // engagedUserModel.userId 0 and userMetadataModel.userId null.
                            data.engagedUserModel.userId = user.pk ?: 0
                            data.userMetadataModel.userId = user.pk
                            data.userMetadataModel.userName = user.username
                            data.userMetadataModel.fullName = user.full_name
                            data.userMetadataModel.isPrivate = user.is_private
                            data.userMetadataModel.isVerified = user.is_verified
                            data.userMetadataModel.profilePictureUrl = user.profile_pic_url
                            datas.add(data)
                        }
                    }
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to datas, "showPostComment" to false)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // Deleted-like records already use the metadata field names, so they are copied one to
            // one into new model pairs, with an empty InstaUserMetadataModel and EngagedUserModel
            // as the starting point.
            MenuActionType.LIKE_DELETES -> {
                viewModel.getUsersDeleteLike().observe(viewLifecycleOwner, Observer {
                    val datas: MutableList<EngagedUserWithMetadataModel> = mutableListOf()

                    it.forEach { user ->
                        run {
                            val data = EngagedUserWithMetadataModel(
                                InstaUserMetadataModel(),
                                EngagedUserModel()
                            )
                            // Same null rule as the timeline branch: a missing userId becomes 0 in
                            // the engaged model only.
                            data.engagedUserModel.userId = user.userId ?: 0
                            data.userMetadataModel.userId = user.userId
                            data.userMetadataModel.userName = user.userName
                            data.userMetadataModel.fullName = user.fullName
                            data.userMetadataModel.isPrivate = user.isPrivate
                            data.userMetadataModel.isVerified = user.isVerified
                            data.userMetadataModel.profilePictureUrl = user.profilePictureUrl
                            datas.add(data)
                        }
                    }
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to datas, "showPostComment" to false)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // Uses exactly the same field mapping as LIKE_DELETES, so a change to one conversion
            // usually needs the same change here.
            MenuActionType.COMMENT_DELETES -> {
                viewModel.getUsersDeleteComment().observe(viewLifecycleOwner, Observer {
                    val datas: MutableList<EngagedUserWithMetadataModel> = mutableListOf()

                    it.forEach { user ->
                        run {
                            val data = EngagedUserWithMetadataModel(
                                InstaUserMetadataModel(),
                                EngagedUserModel()
                            )
                            data.engagedUserModel.userId = user.userId ?: 0
                            data.userMetadataModel.userId = user.userId
                            data.userMetadataModel.userName = user.userName
                            data.userMetadataModel.fullName = user.fullName
                            data.userMetadataModel.isPrivate = user.isPrivate
                            data.userMetadataModel.isVerified = user.isVerified
                            data.userMetadataModel.profilePictureUrl = user.profilePictureUrl
                            datas.add(data)
                        }
                    }
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to datas, "showPostComment" to false)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // The view-model already returns metadata-joined models, so the list is passed as is.
            MenuActionType.BEST_FRIENDS -> {
                viewModel.getMostEngagedTop5UsersWithMetadata().observe(viewLifecycleOwner, Observer {
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to it)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }

            // Favourites may lack either half of the pair; each missing half is replaced by a new
            // empty model so every entry handed to the list screen has both halves.
            MenuActionType.YOUR_FAVS -> {
                viewModel.getFavUsers().observe(viewLifecycleOwner, Observer {
                    val datas: MutableList<EngagedUserWithMetadataModel> = mutableListOf()
                    it.forEach { m ->
                        datas.add(
                            EngagedUserWithMetadataModel(
                                m.userMetadataModel ?: InstaUserMetadataModel(),
                                m.engagedUserModel ?: EngagedUserModel()
                            )
                        )
                    }
                    try {
                        findNavController().navigate(
                            R.id.action_engagementFragment_to_engagementUserListFragment,
                            bundleOf("userList" to datas)
                        )
                    } catch (ex: Exception) {
                    }
                })
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the view kept by the base fragment
        if (rootView != null) {
            // Returning here skips everything below, so the loading observer and the menu adapter
            // are not set up a second time.
            return rootView

        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_engagement, container, false)
        runWhenReady {

        }
        // Registered against the activity rather than the view, so the overlay follows
        // BaseActivity.loadingState for as long as the activity lives; the observer keeps root and
        // looks the overlay up on each change.
        val loadingStateChangeListener = LoadingVisibilityObserver(root)
        BaseActivity.loadingState.observe(requireActivity(), loadingStateChangeListener)
        // Sixteen entries in four groups (3, 4, 7 and 2); each pairs a string resource with the
        // MenuActionType that loadEngagementList switches on.
        val items = mutableListOf<MenuParentItemModel>()
        val parent1 = MenuParentItemModel()
        parent1.title = getString(R.string.followers_title_best_followers)
        parent1.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_most_liked),
                MenuActionType.MOST_LIKE
            )
        )
        parent1.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_most_commented),
                MenuActionType.MOST_COMMENT
            )
        )
        parent1.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_most_liked_and_commented),
                MenuActionType.MOST_LIKE_AND_COMMENT
            )
        )

        // Low-engagement followers, including the users with neither likes nor comments.
        val parent2 = MenuParentItemModel()
        parent2.title = getString(R.string.followers_title_worst_followers)
        parent2.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_least_liked),
                MenuActionType.LEAST_LIKE
            )
        )
        parent2.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_least_commented),
                MenuActionType.LEAST_COMMENT
            )
        )
        parent2.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_least_liked_and_commented),
                MenuActionType.LEAST_LIKE_AND_COMMENT
            )
        )
        parent2.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_no_liked_and_commented),
                MenuActionType.NO_LIKE_OR_COMMENT
            )
        )

        // Categories centred on the current user's own likes, favourites, tags and timeline.
        val parent3 = MenuParentItemModel()
        parent3.title = getString(R.string.followers_title_your_interests)
        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_favorites),
                MenuActionType.YOUR_FAVS
            )
        )
        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_your_best_friends),
                MenuActionType.BEST_FRIENDS
            )
        )
        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_most_liked_users),
                MenuActionType.YOU_MOST_LIKE
            )
        )
        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_like_not_follow),
                MenuActionType.YOU_LIKE_BUT_NO_FOLLOW
            )
        )
        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_like_or_comment_not_follow_you),
                MenuActionType.LIKE_BUT_NO_FOLLOW
            )
        )
        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_tagged_you),
                MenuActionType.TAG_YOU
            )
        )

        parent3.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_most_shown_in_your_timeline),
                MenuActionType.MOST_USERS_IN_TIMELINE
            )
        )

        // Users whose like or comment was removed; both entries go through the record conversion
        // in loadEngagementList.
        val parent4 = MenuParentItemModel()
        parent4.title = getString(R.string.followers_title_delete)
        parent4.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_like_delete),
                MenuActionType.LIKE_DELETES
            )
        )
        parent4.menus.add(
            MenuItemModel(
                getString(R.string.followers_title_comment_delete),
                MenuActionType.COMMENT_DELETES
            )
        )
        // The groups go into the adapter list in the order they are added here.
        items.add(parent1)
        items.add(parent2)
        items.add(parent3)
        items.add(parent4)

        // The callback receives the MenuActionType of the tapped entry.
        val adapter = MenuParentAdapter(items) {
            selectedType = it
            // A missing "IS_USER_PREMIUM" value reads as false, so a user without the stored flag
            // is treated as non-premium.
            val appStorage = AppPreferences.appStorage
            // Non-premium users get the purchase dialog before the list opens
            if (!appStorage.getBoolean("IS_USER_PREMIUM", false)) {
                // Only the third argument's callback loads a list; it reads selectedType when it
                // runs, not the value captured at the tap. The first callback does nothing.
                PurchaseDialogFragment.create(true, {

                }, {
                    loadEngagementList(selectedType)
                }).show(childFragmentManager, "show")
                // Stops here so the list is not opened while the purchase dialog is on screen.
                return@MenuParentAdapter
            }
            loadEngagementList(it)
        }
        // Looked up on root because the fragment's view is not set until this method returns.
        val recyclerView: RecyclerView = root.findViewById(ViewIds.recyclerview_engagement_menu)
        recyclerView.adapter = adapter
        return root
    }

    /**
     * Hides the same overlay that LoadingVisibilityObserver controls; when the view has already
     * been destroyed the lookup is skipped and nothing changes.
     */
    override fun onMainTasksIdle() {
        view?.findViewById<RelativeLayout>(ViewIds.lyt_data_loading)
            ?.run { visibility = View.GONE }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps each loadingState value straight to the overlay: true makes it VISIBLE and false makes
     * it GONE, with no counting of overlapping loads.
     */
    private class LoadingVisibilityObserver(private val view: View) :
        Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            if (t)
                view.findViewById<RelativeLayout>(ViewIds.lyt_data_loading).visibility = View.VISIBLE
            else
                view.findViewById<RelativeLayout>(ViewIds.lyt_data_loading).visibility = View.GONE
        }
    }
}
