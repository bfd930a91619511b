/*
 * Shows the current user's active stories in a horizontal carousel and, below it, the viewers of
 * whichever story is centred. onCreateView observes the active stories, configures the
 * DiscreteScrollView and loads viewers for the first story; after that, onCurrentItemChanged
 * reloads viewers by position. loadStoryViewers chains two queries: first the viewers, then
 * friendship status for their ids. It records the requested id in shownStoryId so that callbacks
 * from an earlier selection are ignored.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.StoryThumbnailAdapter
import com.branolix.app.adapters.UserListAdapter2
import com.branolix.app.utils.AppUtils
import com.branolix.app.view.activities.BaseActivity
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transformer.ScaleTransformer
import com.pritador.instalib.database.models.EngagedUserModel
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.database.models.StoryModel

class StoryViewersFragment : BaseFragment(),
    DiscreteScrollView.OnItemChangedListener<StoryThumbnailAdapter.ThumbnailHolder> {
    /**
     * Holds the carousel's thumbnail adapter, which is replaced each time the story list emits.
     */
    private var adapter: StoryThumbnailAdapter? = null
    /**
     * Latest story list; onCurrentItemChanged indexes it by adapter position to find the story id,
     * so it must match the list the adapter was built from.
     */
    private var storyModels: List<StoryModel>? = null
    /**
     * Id of the story whose viewers should be displayed now; it is set before each viewers query
     * and compared in both callbacks.
     */
    private var shownStoryId: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When rootView is already set, it is returned as is, so this call inflates no layout and
        // registers no observers.
        if (rootView != null) {
            return rootView
        }
        val rootView = inflater.inflate(R.layout.fragment_story_viewers, container, false)
        AppUtils.onLoadActivity()
        // The observer is bound to the fragment rather than its view lifecycle, and each emission
        // rebuilds the adapter and reapplies the carousel settings.
        viewModel.getUserActiveStories()
            .observe(this) { storyModels ->
                this@StoryViewersFragment.storyModels = storyModels
                this@StoryViewersFragment.storyModels?.let { models ->
                    adapter = StoryThumbnailAdapter(models)
                    rootView?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.setOrientation(
                        DSVOrientation.HORIZONTAL
                    )
                    rootView?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.addOnItemChangedListener(
                        this
                    )
                    rootView?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.adapter = adapter
                    rootView?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.setItemTransitionTimeMillis(
                        AppUtils.itemTransitionTimeMillis
                    )
                    // A min scale of 0.8 draws the side thumbnails at 80% of the size of the
                    // centred one.
                    rootView?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.setItemTransformer(
                        ScaleTransformer.Builder()
                            .setMinScale(0.8f)
                            .build()
                    )
                    // Loads viewers for the first story right away; an empty story list loads
                    // none and shows the no-user panel.
                    loadStoryViewers(this@StoryViewersFragment.storyModels?.firstOrNull()?.storyId, rootView)
                }
            }
        return rootView
    }

    override fun onMainTasksIdle() {
    }

    override fun onCurrentItemChanged(item: StoryThumbnailAdapter.ThumbnailHolder?, adapterPosition: Int) {
        // The carousel position is used as an index into storyModels; the result is shown in the
        // fragment's current view, not the one captured in onCreateView.
        val id: String? = storyModels?.get(adapterPosition)?.storyId
        loadStoryViewers(id, view)
    }

    private fun loadStoryViewers(id: String?, rootView: View?) {
        // Recorded before observing so that a late result for an earlier story fails the check
        // below; for example, after scrolling from story A to story B, A's pending viewers list is
        // dropped.
        shownStoryId = id
        viewModel.getStoryViewers(id)
            .observe(this) { userList ->
                if (id != shownStoryId) return@observe
                // Only a non-null empty list shows the no-user panel; a null list falls through
                // and produces an empty adapter.
                if (userList != null && userList.isEmpty()) {
                    rootView?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.visibility = View.GONE
                    rootView?.findViewById<RelativeLayout>(ViewIds.lyt_no_user)?.visibility = View.VISIBLE
                } else {
                    val usersWithMetadata = ArrayList<EngagedUserWithMetadataModel>()
                    val instaUserIds: ArrayList<Long> = ArrayList()
                    if (userList != null) {
                        for (user in userList) {
                            // Viewers without metadata are left out; a viewer whose metadata has
                            // no userId is still listed but is not sent to the friendship query,
                            // so the two lists can differ in length.
                            if (user.userMetadataModel != null) {
                                usersWithMetadata.add(
                                    EngagedUserWithMetadataModel(
                                        user.userMetadataModel ?: InstaUserMetadataModel(),
                                        user.engagedUserModel ?: EngagedUserModel()
                                    )
                                )
                                user.userMetadataModel?.userId?.let { instaUserIds.add(it.toLong()) }
                            }
                        }
                    }

                    viewModel.getFriendStatusMany(instaUserIds)
                        .observe(this) { friendshipShowManyList ->
                            if (isAdded && activity != null && id == shownStoryId) {
                                val adapter = UserListAdapter2(
                                    usersWithMetadata,
                                    activity as BaseActivity,
                                    false,
                                    friendshipShowManyList
                                ) { user ->
                                    // Only followed or public accounts are opened in the app.
                                    if (user?.engagedUserModel?.isYouFollowing != true && user?.userMetadataModel?.isPrivate != false) {
                                        openInstagramProfile(user?.userMetadataModel?.userName)
                                    } else {
                                        val bundle = bundleOf(
                                            "user" to user?.userMetadataModel
                                        )
                                        findNavController().navigate(
                                            R.id.action_storyViewersFragment_to_userProfileFragment3,
                                            bundle
                                        )
                                    }
                                }
                                rootView?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter = adapter
                                // Visibility is restored here because an earlier empty story may
                                // have hidden the list and shown the no-user panel.
                                rootView?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.visibility = View.VISIBLE
                                rootView?.findViewById<RelativeLayout>(ViewIds.lyt_no_user)?.visibility = View.GONE
                            }
                        }
                }
            }
    }
}
