/*
 * Displays one user's posts in a RecyclerView, loading them page by page through the view model
 * and letting the user select posts to download. loadPosts builds the PostSelectAdapter from the
 * first non-empty page and appends later pages, which the adapter asks for through its load-more
 * callback, while the cursor fields track what was requested and returned. The adapter and post
 * list live on the fragment instance, so onCreateView reuses them when the view is recreated
 * instead of loading again. Selection mode changes item clicks from opening a post to checking it,
 * and shows the download button, whose handler fetches each selected post's detail in the
 * background and downloads the ones not already present.
 */
package com.branolix.app.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.PostSelectAdapter
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.PostViewActivity
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.FeedModel
import com.pritador.instalib.models.FeedNodeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PagerPostFragment : BaseFragment() {

    var userMetadata: InstaUserMetadataModel? = null
    var feedItems: ArrayList<FeedNodeModel>? = null

    var adapter: PostSelectAdapter? = null

    private var isSelectionMode = false

    /**
     * Cursor returned by the latest response. It stays null until a non-empty first page arrives,
     * and its nullness is what makes later responses append instead of building the adapter.
     */
    private var endCursor: String? = null
    // cursor of the last request of this view, so the same page is not requested twice
    private var currentCursor: String? = null
    /**
     * Starts true so the first load-more check can pass, then takes each response's value.
     */
    private var hasNextPage: Boolean? = true
    /**
     * Set once a response reports no next page and never cleared, so load-more stops for the life
     * of this fragment instance.
     */
    private var endReached = false

    override fun onMainTasksIdle() {
    }

    /**
     * Opens the post viewer for the post's shortcode only while the fragment is attached, and only
     * when the activity's frequency-capped ad flow invokes its callback.
     */
    private fun startPostActivity(post: FeedNodeModel?) {
        if (isAdded) {
            (requireActivity() as BaseActivity).showAdWithFrequencyCap {
                val intent = Intent(context, PostViewActivity::class.java)
                intent.putExtra("postType", "post")
                intent.putExtra("postShortcode", post?.shortcode)
                startActivity(intent)
            }
        }
    }

    /**
     * The default empty cursor asks for the first page. A call with the same cursor as the
     * previous request returns early. Otherwise each call observes a new result from getUserPosts
     * for the user's id.
     */
    private fun loadPosts(endCursor: String? = "") {
        view?.findViewById<ProgressBar>(ViewIds.loadmore_progress)?.visibility = View.VISIBLE
        if (currentCursor == endCursor) return
        currentCursor = endCursor
        viewModel.getUserPosts(userMetadata?.userId, endCursor).observe(viewLifecycleOwner, Observer<FeedModel> {
            // A non-null cursor means the adapter already exists, so the page is appended. For
            // example, with 12 items listed and 12 new ones, notifyItemRangeInserted(12, 12)
            // covers positions 12 to 23.
            if (this.endCursor != null) {
                hasNextPage = it.hasNextPage
                this.endCursor = it.endCursor
                if (it.hasNextPage == false) {
                    endReached = true
                }
                val listSize = feedItems?.size
                it?.feedItems?.let { feedItemsModel ->
                    this.feedItems?.addAll(
                        feedItemsModel
                    )
                }
                it?.feedItems?.size?.let { endIndex ->
                    adapter?.notifyItemRangeInserted(
                        listSize ?: 0,
                        endIndex
                    )
                }
            } else if (it.feedItems == null || it.feedItems?.size == 0) {
                // A first page that is null or empty shows the empty layout and leaves endCursor
                // null.
                view?.findViewById<RelativeLayout>(ViewIds.lyt_empty)?.visibility = View.VISIBLE
            } else {
                // The first non-empty page becomes the adapter's list. The second callback is the
                // load-more request, which continues only while a next page is reported, a cursor
                // exists and the end was not reached.
                hasNextPage = it.hasNextPage
                this.endCursor = it.endCursor
                feedItems = it.feedItems
                adapter = PostSelectAdapter(feedItems,
                    { model: FeedNodeModel?, checkbox: MaterialCheckBox ->
                        if (isSelectionMode) {
                            // In selection mode a click only checks the item's box. Outside it,
                            // the post opens.
                            checkbox.isChecked = true
                        } else {
                            startPostActivity(model)
                        }
                    },
                    {
                        if (hasNextPage == true && this.endCursor != null && !endReached) {
                            loadPosts(this.endCursor)
                        }
                    })
                view?.findViewById<RecyclerView>(ViewIds.user_posts_recyclerview)
                    ?.setAdapter(adapter)
            }
            // Hidden after every response, whichever branch ran.
            view?.findViewById<ProgressBar>(ViewIds.loadmore_progress)
                ?.visibility = View.GONE
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_pager_post, container, false)

        // A rebuilt view reattaches the retained adapter and shows the empty layout if it holds no
        // items, rather than loading again.
        if (adapter != null) {
            view.findViewById<ProgressBar>(ViewIds.loadmore_progress).visibility = View.GONE
            view.findViewById<RecyclerView>(ViewIds.user_posts_recyclerview)?.setAdapter(adapter)
            if (adapter?.itemCount == 0) {
                view.findViewById<RelativeLayout>(ViewIds.lyt_empty)?.visibility = View.VISIBLE
            }
        } else {
            loadPosts()
        }

        view.findViewById<LinearLayout>(ViewIds.btn_download).setOnClickListener{
            if (requestStoragePermission()) {
                // The button stays disabled until the whole batch finishes (or the permission is
                // refused), so a second tap cannot start a parallel run.
                it?.isClickable = false
                (requireActivity() as BaseActivity).requestPermission { isGranted ->
                    if (isGranted) {
                        val dialog = showProgressDialog()
                        // Runs in GlobalScope off the main thread, so the details are fetched one
                        // at a time with getPostDetailSync before any download starts.
                        GlobalScope.launch {
                            val postList = ArrayList<FeedNodeModel>()
                            if (adapter?.selectedItems != null) {
                                for (i in 0 until adapter?.selectedItems?.size!!) {
                                    val feedNode = adapter?.selectedItems?.get(i)
                                    val postDetail =
                                        viewModel.getPostDetailSync(feedNode?.shortcode)
                                    // Posts whose detail cannot be fetched are skipped and not
                                    // downloaded.
                                    if (postDetail != null) postList.add(postDetail)
                                }
                            }
                            // downloadPost runs only when checkDownloadExists reports that the
                            // sourceUrl does not exist. If the fragment is no longer attached to a
                            // BaseActivity, the coroutine returns here and the main-thread block
                            // below does not run.
                            for (i in 0 until postList.size) {
                                (activity as? BaseActivity ?: return@launch).checkDownloadExists(postList[i].sourceUrl) { exists ->
                                    if (!exists) {
                                        (activity as? BaseActivity)?.downloadPost(postList[i])
                                    }
                                }
                            }
                            // View changes and dialog dismissal must run on the main thread;
                            // selection mode is left after the batch.
                            withContext(Dispatchers.Main) {
                                it?.isClickable = true
                                exitSelectionMode()
                                dialog.dismiss()
                            }
                        }
                    } else it?.isClickable = true
                }
            }
        }
        return view
    }

    /**
     * Back presses are claimed by this fragment only while selection mode is active.
     */
    override fun shouldHandleBackPress(): Boolean {
        return isSelectionMode
    }

    /**
     * The back icon is restored only when the parent fragment is a UserProfileFragment.
     */
    override fun exitSelectionMode() {
        super.exitSelectionMode()
        adapter?.clearSelection()
        view?.findViewById<LinearLayout>(ViewIds.btn_download)?.visibility =
            View.GONE
        (parentFragment as? UserProfileFragment)?.showBackNavIcon()
        isSelectionMode = false
    }

    /**
     * Makes the adapter selectable and shows the download button. From here on, item clicks check
     * boxes.
     */
    override fun enterSelectionMode() {
        super.enterSelectionMode()
        adapter?.enableSelectionMode()
        view?.findViewById<LinearLayout>(ViewIds.btn_download)?.visibility =
            View.VISIBLE
        isSelectionMode = true
    }

    /**
     * Resetting the cursor guard lets the next view issue a request again, even for the cursor
     * last requested.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        currentCursor = null
    }

    companion object {
        /**
         * The metadata is kept in a field rather than in the fragment arguments. Its userId is
         * what loadPosts requests posts for.
         */
        fun newInstance(userResult: InstaUserMetadataModel?): PagerPostFragment {
            val fragment = PagerPostFragment()
            fragment.userMetadata = userResult
            return fragment
        }
    }
}
