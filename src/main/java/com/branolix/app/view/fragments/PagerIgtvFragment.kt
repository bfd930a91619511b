/*
 * Shows a user's IGTV items as a paged list and lets the user select some of them for download.
 * onCreateView either reattaches an adapter kept from an earlier view or calls fetchPage for the
 * first page. The observer in fetchPage builds the adapter from the first page, and the adapter's
 * load-more callback calls fetchPage with endCursor to append later pages. items, adapter,
 * endCursor, hasNextPage, hasReachedEnd and requestedCursor carry the paging state between these
 * calls. enterSelectionMode and exitSelectionMode show and hide the download button, whose handler
 * turns stored details into FeedNodeModel objects and passes them to the activity.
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
import com.branolix.app.R
import com.branolix.app.adapters.IgtvListAdapter
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.PostViewActivity
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.FeedNodeModel
import com.pritador.instalib.models.IGTVModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PagerIgtvFragment : BaseFragment() {

    /**
     * Set only through newInstance. Its userId is passed to every getUserIgtvs request, and a null
     * model passes a null id.
     */
    private var userMetadata: InstaUserMetadataModel? = null
    /**
     * The same list instance is handed to the adapter, so appending here and then calling
     * notifyItemRangeInserted updates the rows on screen.
     */
    var items: ArrayList<IGTVModel>? = null
    /**
     * Kept across view recreation, so a rebuilt view reuses it and does not fetch again.
     */
    var adapter: IgtvListAdapter? = null
    private var hasNextPage: Boolean? = true
    /**
     * Stays null until a non-empty first page arrives. The observer uses null to mean "first page"
     * and non-null to mean "append".
     */
    private var endCursor: String? = null
    /**
     * Blocks a second request for the same cursor. For example, if load-more fires twice with
     * endCursor "abc", the second call returns early.
     */
    private var requestedCursor: String? = null
    private var isSelectionMode = false
    /**
     * Set once a page reports hasNextPage false, and checked together with hasNextPage before
     * loading more.
     */
    private var hasReachedEnd = false
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Back presses are claimed only while selection mode is active, between enterSelectionMode and
     * exitSelectionMode.
     */
    override fun shouldHandleBackPress(): Boolean = isSelectionMode

    override fun onMainTasksIdle() = Unit

    override fun enterSelectionMode() {
        super.enterSelectionMode()
        adapter?.enableSelection()
        view?.findViewById<LinearLayout>(R.id.btn_download)?.visibility = View.VISIBLE
        isSelectionMode = true
    }

    override fun exitSelectionMode() {
        super.exitSelectionMode()
        adapter?.clearSelection()
        view?.findViewById<LinearLayout>(R.id.btn_download)?.visibility = View.GONE
        (parentFragment as? UserProfileFragment)?.showBackNavIcon()
        isSelectionMode = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_pager_post, container, false)

        // A non-null adapter means the data is already held from an earlier view. The progress bar
        // stays hidden, and the empty view appears only when the adapter holds no items.
        if (adapter != null) {
            val progress = root.findViewById<ProgressBar>(R.id.loadmore_progress)
            progress.visibility = View.GONE;
            root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.user_posts_recyclerview)?.adapter = adapter
            if (adapter?.itemCount == 0) {
                val emptyView = root.findViewById<RelativeLayout>(R.id.lyt_empty)
                emptyView?.visibility = View.VISIBLE
            }
        } else {
            // The default cursor "" asks for the first page.
            fetchPage()
        }
        root.findViewById<LinearLayout>(R.id.btn_download).setOnClickListener {
            // Nothing happens unless requestStoragePermission returns true.
            if (requestStoragePermission()) {
                val dialog = showProgressDialog()
                // GlobalScope.launch runs on Dispatchers.Default, so the synchronous
                // getIgtvDetailSync reads stay off the main thread.
                GlobalScope.launch {
                    val selectedItems = adapter?.getSelectedItems()
                    // Convert the selected IGTV items into feed nodes for the activity
                    val tmpSelectedItems = ArrayList<FeedNodeModel>()
                    // Selected items with no stored detail are skipped, so the number downloaded can
                    // be smaller than the number selected.
                    selectedItems?.indices?.forEach {
                        val item = selectedItems[it]
                        // The stored detail is looked up by the item's shortcode.
                        val dbItem = viewModel.getIgtvDetailSync(item.shortcode)
                        if (dbItem != null) {
                            val feedNodeModel = FeedNodeModel()
                            feedNodeModel.sourceUrl = dbItem.sourceUrl
                            feedNodeModel.shortcode = dbItem.shortcode
                            feedNodeModel.__typename = dbItem.__typename
                            feedNodeModel.commentCount = dbItem.commentCount
                            feedNodeModel.id = dbItem.id
                            feedNodeModel.isVideo = dbItem.isVideo
                            feedNodeModel.text = dbItem.text
                            feedNodeModel.thumbnailUrl = dbItem.thumbnailUrl
                            feedNodeModel.timestamp = dbItem.timestamp
                            feedNodeModel.userId = dbItem.userId
                            feedNodeModel.userName = dbItem.userName
                            feedNodeModel.userProfilePicture = dbItem.userProfilePicture
                            feedNodeModel.fullName = dbItem.fullName
                            tmpSelectedItems.add(feedNodeModel)
                        }
                    }
                    // The activity is read again for each item. If it is not a BaseActivity at
                    // that point, the coroutine returns right away.
                    for (i in 0 until tmpSelectedItems.size) {
                        (activity as? BaseActivity ?: return@launch).checkDownloadExists(tmpSelectedItems[i].sourceUrl) {
                            // An item is downloaded only when checkDownloadExists reports false for
                            // its source URL.
                            if (!it) {
                                (activity as? BaseActivity)?.downloadPost(tmpSelectedItems[i])
                            }
                        }
                    }
                    // Leaving selection mode and dismissing the dialog touch views, so they run on
                    // the main thread after every item has been handed to checkDownloadExists.
                    withContext(Dispatchers.Main) {
                        exitSelectionMode()
                        dialog.dismiss()
                    }
                }
            }
        }
        return root
    }

    companion object Factory {
        /**
         * userMetadata is private, so this factory is the only way to give the fragment its user.
         */
        fun newInstance(model: InstaUserMetadataModel?): PagerIgtvFragment {
            return PagerIgtvFragment().apply {
                this.userMetadata = model
            }
        }
    }

    private fun openPost(model: IGTVModel?) {
        // Checking isAdded first keeps requireActivity from throwing when the fragment is
        // detached.
        if (isAdded) {
            (requireActivity() as BaseActivity).showAdWithFrequencyCap {
                val intent = Intent(context, PostViewActivity::class.java)
                // The "postType" and "postShortcode" extras tell PostViewActivity which post to
                // show.
                intent.putExtra("postType", "post")
                intent.putExtra("postShortcode", model?.shortcode)
                startActivity(intent)
            }
        }
    }

    private fun fetchPage(cursor: String? = "") {
        view?.findViewById<ProgressBar>(R.id.loadmore_progress)?.visibility = View.VISIBLE
        // The progress bar is shown before this check, so a repeated cursor still sets it visible.
        if (requestedCursor == cursor) return
        requestedCursor = cursor
        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.getUserIgtvs(userMetadata?.userId, cursor).observe(viewLifecycleOwner, {
            view?.findViewById<ProgressBar>(R.id.loadmore_progress)?.visibility = View.GONE
            if (endCursor != null) {
                // Next page: append to the existing list
                val itemsSize = items?.size
                hasNextPage = it.hasNextPage
                endCursor = it.endCursor
                if (it.hasNextPage == false) hasReachedEnd = true
                it.igtvItems?.let { newItems -> items?.addAll(newItems) }
                it.igtvItems?.let { newItems -> adapter?.notifyItemRangeInserted(itemsSize!!, newItems.size) }
            } else {
                // First page: build the adapter or show the empty state
                if (it.igtvItems.isNullOrEmpty()) {
                    // An empty first page leaves endCursor null, so the next response is also
                    // treated as a first page.
                    view?.findViewById<RelativeLayout>(R.id.lyt_empty)?.visibility = View.VISIBLE
                } else {
                    hasNextPage = it.hasNextPage
                    endCursor = it.endCursor
                    items = it.igtvItems
                    adapter = IgtvListAdapter(items, {
                        openPost(it)
                    }, {
                        // The next page is fetched only while the last response allowed more pages
                        // and the end has not been reached.
                        if (hasNextPage == true && !hasReachedEnd)
                            fetchPage(endCursor)
                    })
                    view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.user_posts_recyclerview)?.adapter = adapter
                }
            }
            // Both branches end here, and the empty view is worked out again from the current
            // items.
            view?.findViewById<RelativeLayout>(R.id.lyt_empty)?.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Clearing requestedCursor lets a later fetchPage call reuse a cursor that was already
        // requested for the destroyed view.
        requestedCursor = null
    }
}
