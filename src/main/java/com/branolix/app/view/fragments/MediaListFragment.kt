/*
 * Shows a grid of media picked by a menu type passed in the fragment arguments. onCreateView reads
 * that type, chooses the matching ranked media query on viewModel and observes it. Each emission
 * goes to showMediaList, which either swaps the grid for an empty-state layout or installs a new
 * MediaGridAdapter. Tapping a grid item calls openPostView, which starts PostViewActivity for that
 * post's shortcode.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.ViewIds
import com.branolix.app.adapters.MediaGridAdapter
import com.branolix.app.enums.MenuActionType
import com.branolix.app.view.activities.PostViewActivity
import com.pritador.instalib.database.models.MediaModel

class MediaListFragment : BaseFragment() {

    private fun showMediaList(mediaList:List<MediaModel>?, rootView: View?) {
        // Only a non-null empty list takes this branch, which hides the recycler, shows the
        // no-user layout and sets no adapter. A null list falls through and is handed to the
        // adapter as is.
        if(mediaList?.isEmpty() == true) {
            rootView?.findViewById<RecyclerView>(ViewIds.mediaListRecyclerView)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(ViewIds.lyt_no_user)?.visibility = View.VISIBLE
            return
        }

        // A fresh adapter is built on every emission, so each update replaces the whole grid. Item
        // taps go to openPostView, and the second callback does nothing.
        val adapter = MediaGridAdapter(mediaList, this::openPostView,  {
        })

        rootView?.findViewById<RecyclerView>(ViewIds.mediaListRecyclerView)?.adapter = adapter
    }

    fun openPostView(media: MediaModel?) {
        val intent = Intent(context, PostViewActivity::class.java)
        // The post type is always the literal "post". A null media gives a null shortcode extra.
        intent.putExtra("postType", "post")
        intent.putExtra("postShortcode", media?.shortcode)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the existing view rather than inflating again and registering the observers a
        // second time.
        if(rootView != null)
            return rootView

        val root = inflater.inflate(com.branolix.app.R.layout.fragment_media_list, container, false)

        val menuType = this.arguments?.get("menuType") as MenuActionType

        // Each ranked option is tied to its own viewModel query, observed with this fragment as
        // lifecycle owner. Any other menu type observes nothing, so the layout stays as inflated.
        when(menuType) {
            MenuActionType.MOST_LIKE -> viewModel.getMostLikedMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.MOST_COMMENT -> viewModel.getMostCommentedMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.MOST_LIKE_AND_COMMENT -> viewModel.getMostPopularMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.MOST_VIEWED -> viewModel.getMostViewedMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.LEAST_LIKE -> viewModel.getLeastLikedMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.LEAST_COMMENT -> viewModel.getLeastCommentedMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.LEAST_LIKE_AND_COMMENT -> viewModel.getLeastPopularMedias().observe(this, {
                showMediaList(it, root)
            })
            MenuActionType.LEAST_VIEWED -> viewModel.getLeastViewedMedias().observe(this, {
                showMediaList(it, root)
            })
            else -> { }
        }

        return root
    }


    override fun onMainTasksIdle() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
