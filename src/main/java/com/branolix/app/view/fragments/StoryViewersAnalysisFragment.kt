/*
 * Shows one of three ranked lists of story viewers, chosen by the "menuType" argument, and sends
 * taps on a viewer to a profile screen. onCreateView picks the matching view-model query and
 * observes it with the view lifecycle. Each emission goes through showViewers, which either shows
 * the empty panel or binds a StoryViewersAdapter whose click callback calls openUserProfile.
 * openUserProfile runs a second lookup for the tapped user before deciding where to navigate.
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
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.enums.MenuActionType
import com.branolix.app.adapters.StoryViewersAdapter
import com.pritador.instalib.database.models.UserStoryViewCountModel

// View logic for displaying story viewers analysis data.
class StoryViewersAnalysisFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_story_viewers_analysis, container, false)

        // The "menuType" argument must be present and hold a MenuActionType, because the cast is
        // to a non-null type; any other enum value falls to the empty branch, so no list is
        // observed and the layout stays as inflated.
        when (arguments?.get("menuType") as MenuActionType) {
            MenuActionType.MOST_WATCHED_FOLLOWERS -> {
                // Observe most watched followers
                viewModel.getFollowerMostViewedCount().observe(viewLifecycleOwner, Observer { followers ->
                    showViewers(followers, rootView)
                })
            }

            MenuActionType.LEAST_WATCHED_FOLLOWERS -> {
                // Observe least watched followers
                viewModel.getFollowerLeastViewedCount().observe(viewLifecycleOwner, Observer { followers ->
                    showViewers(followers, rootView)
                })
            }

            MenuActionType.WATCHED_NOT_FOLLOWERS -> {
                // Observe watched not followers
                viewModel.getNotFollowedLeastViewedCount().observe(viewLifecycleOwner, Observer { users ->
                    showViewers(users, rootView)
                })
            }

            else -> {}
        }

        return rootView
    }

    // Updates list visibility and binds story viewers.
    private fun showViewers(list: List<UserStoryViewCountModel>?, rootView: View?) {
        // Only a non-null empty list switches to the no-user panel; a null list goes to the
        // adapter branch instead.
        if (list != null && list.isEmpty()) {
            rootView?.findViewById<RecyclerView>(ViewIds.storyViewersListRecyclerView)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(ViewIds.lyt_no_user)?.visibility = View.VISIBLE
        } else {
            // A new adapter is built on every emission, so the list shows the latest query result.
            val adapter = StoryViewersAdapter(list) { user -> openUserProfile(user) }
            rootView?.findViewById<RecyclerView>(ViewIds.storyViewersListRecyclerView)?.adapter = adapter
        }
    }

    // Opens user profile or Instagram as fallback.
    fun openUserProfile(user: UserStoryViewCountModel?) {
        viewModel.getUserDetails(user?.userId)
            .observe(viewLifecycleOwner, Observer { userResult ->
                // Only followed or public accounts are opened in the app.
                if (userResult?.engagedUserModel?.isYouFollowing != true && userResult?.userMetadataModel?.isPrivate != false) {
                    openInstagramProfile(userResult?.userMetadataModel?.userName)
                } else {
                    val bundle = bundleOf("user" to userResult?.userMetadataModel)
                    findNavController().navigate(
                        R.id.action_storyViewersAnalysisFragment_to_userProfileFragment3, bundle
                    )
                }
            })
    }

    override fun onMainTasksIdle() {
    }
}
