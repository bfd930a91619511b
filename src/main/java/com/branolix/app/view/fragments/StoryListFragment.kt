/*
 * Shows either the most-watched or the least-watched stories, chosen by the "menuType" argument,
 * in a list. An empty list shows a placeholder layout in its place. Tapping a story opens
 * PostViewActivity with a FeedNodeModel built from the story and the current user.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.enums.MenuActionType
import com.branolix.app.adapters.StoryListAdapter
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.PostViewActivity
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.models.FeedNodeModel

class StoryListFragment : BaseFragment() {
    override fun onMainTasksIdle() {

    }

    /**
     * Only a non-null empty list shows the placeholder; a null list still falls through to the
     * adapter.
     */
    private fun showStories(stories: List<StoryModel>?, rootView: View?) {
        if (stories?.isEmpty() == true) {
            rootView?.findViewById<RecyclerView>(ViewIds.mediaListRecyclerView)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(ViewIds.lyt_no_user)?.visibility = View.VISIBLE
            return
        }
        val adapter = StoryListAdapter(
            stories,
            onClickItem = {
                openStoryPost(it)
            }
        )
        rootView?.findViewById<RecyclerView>(ViewIds.mediaListRecyclerView)?.adapter = adapter
    }

    fun openStoryPost(storyModel: StoryModel?) {
        val feedNodeModel = FeedNodeModel()
        feedNodeModel.sourceUrl = storyModel?.sourceUrl
        // Type 1 maps to "GraphImage" with isVideo false; any other type, including null, maps to
        // "GraphVideo" with isVideo true.
        feedNodeModel.__typename = when (storyModel?.type) {
            1 -> "GraphImage"
            else -> "GraphVideo"
        }
        feedNodeModel.id = storyModel?.storyId
        feedNodeModel.isVideo = storyModel?.type != 1
        feedNodeModel.thumbnailUrl = storyModel?.thumbnailUrl
        feedNodeModel.userId = storyModel?.userId
        // User name, picture and full name come from the current user, not from the story.
        feedNodeModel.userName = BaseActivity.currentUser?.userName
        feedNodeModel.userProfilePicture = BaseActivity.currentUser?.profilePictureUrl
        feedNodeModel.fullName = BaseActivity.currentUser?.fullName
        val intent = Intent(context, PostViewActivity::class.java)
        intent.putExtra("postData", feedNodeModel)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_story_list, container, false)
        val menuType = arguments?.get("menuType") as MenuActionType
        // Menu types other than the two watched lists observe nothing, so the list stays empty.
        when (menuType) {
            // Observers are bound to this view's lifecycle, so they stop with it.
            MenuActionType.MOST_WATCHED -> viewModel.getMostViewedStories().observe(viewLifecycleOwner, Observer { stories ->
                showStories(stories, rootView)
            })

            MenuActionType.LEAST_WATCHED -> viewModel.getLeastViewedStories().observe(viewLifecycleOwner, Observer { stories ->
                showStories(stories, rootView)
            })
            else -> {}
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
