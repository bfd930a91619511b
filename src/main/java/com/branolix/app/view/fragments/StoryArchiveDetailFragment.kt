/*
 * Shows one archived story as a thumbnail with the list of users who viewed it. onCreateView takes
 * the story from the arguments, places it in a one-item horizontal scroller and calls
 * loadStoryViewers with its id. That method observes the viewers, keeps those that have metadata,
 * then fetches friendship status for their ids before building the clickable user list.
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

class StoryArchiveDetailFragment() : BaseFragment() {

    /**
     * Holds only the story passed in, and the thumbnail adapter reads from it.
     */
    private val storyItems = ArrayList<StoryModel>()
    private var storyAdapter: StoryThumbnailAdapter? = null

    /**
     * Works in two stages: first the viewers are observed, then each emission requests friendship
     * status for the viewers it kept, and only then is the list adapter set.
     */
    private fun loadStoryViewers(storyId: String, rootView:View?) {

        val storyViewersData = viewModel.getStoryViewers(storyId)
        storyViewersData.observe(this, Observer { viewers ->

            if(viewers?.isEmpty() == true) {
                rootView?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.visibility = View.GONE
                rootView?.findViewById<RelativeLayout>(ViewIds.lyt_no_user)?.visibility = View.VISIBLE
                return@Observer
            }

            val usersData = ArrayList<EngagedUserWithMetadataModel>()
            val userIds = ArrayList<Long>()

            viewers?.forEach {
                // Viewers without metadata are left out of both the displayed list and the id
                // list. A missing engaged-user record is replaced by an empty model.
                if(it.userMetadataModel != null) {
                    usersData.add(
                        EngagedUserWithMetadataModel(
                            userMetadataModel = it.userMetadataModel  ?: InstaUserMetadataModel(),
                            engagedUserModel = it.engagedUserModel ?: EngagedUserModel()
                        )
                    )

                    // Ids come from the same metadata that is shown, so the friendship lookup
                    // lines up with the listed users.
                    it.userMetadataModel?.userId?.let { id ->
                        userIds.add(id.toLong())
                    }

                }
            }

            viewModel.getFriendStatusMany(userIds).observe(this, Observer { friendships ->
                val userAdapter = UserListAdapter2(
                    userList = usersData,
                    activity = activity as BaseActivity,
                    showCounts = false,
                    friendshipStatus = friendships
                ) {

                    // A viewer opens externally unless you follow them or they are known to be
                    // public. For example, isYouFollowing=false with isPrivate=null opens
                    // externally, since an unknown privacy is treated as private.
                    if(!(it?.engagedUserModel?.isYouFollowing == true) && it?.userMetadataModel?.isPrivate != false) {
                        openInstagramProfile(it?.userMetadataModel?.userName)
                        return@UserListAdapter2
                    }
                    val userMetadata = it?.userMetadataModel
                    val fragmentArgs = bundleOf("user" to userMetadata)
                    findNavController().navigate(
                        R.id.action_storyArchiveDetailFragment_to_userProfileFragment3,
                        fragmentArgs
                    )
                }

                rootView?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter = userAdapter
            })

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if(rootView != null)
            return rootView

        val root = inflater.inflate(com.branolix.app.R.layout.fragment_story_viewers,container,false)

        // The argument must be a serializable StoryModel stored under "storyItem".
        val story = this.arguments?.getSerializable("storyItem") as StoryModel

        storyItems.add(story)

        storyAdapter = StoryThumbnailAdapter(storyItems)

        root?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.setOrientation(DSVOrientation.HORIZONTAL)
        root?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.adapter = storyAdapter
        root?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.setItemTransitionTimeMillis(AppUtils.AnimationDurations.getItemTransitionTimeMillis())

        // Items away from the center scale down to a minimum of 0.8 of their full size.
        root?.findViewById<DiscreteScrollView>(ViewIds.item_picker)?.setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(.8f)
                .build()
        )


        // Viewers are loaded for the first and only story in the list.
        loadStoryViewers(storyItems[0].storyId, root)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onMainTasksIdle() {

    }
}
