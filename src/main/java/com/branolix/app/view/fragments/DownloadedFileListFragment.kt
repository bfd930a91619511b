/*
 * Shows the downloaded posts stored in the local database and lets the user open, delete, repost
 * or share each one. loadPosts reads every post on a background coroutine, then on the main thread
 * refills the adapter's list and switches between the list and the empty layout. onCreateView
 * builds the adapter with a click callback that navigates to the detail screen and an action
 * callback that branches on DownloadAction. A downloader listener is added in onResume and removed
 * in onPause and onDestroy, so finished downloads reload the list only while the fragment is
 * resumed.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.enums.DownloadAction
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.adapters.DownloadedPostsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedFileListFragment : BaseFragment() {
    /**
     * Set in onCreateView; the DELETE branch removes rows through this field, while loadPosts
     * reaches the same adapter through the RecyclerView instead.
     */
    private var adapter: DownloadedPostsAdapter? = null

    /**
     * Progress is only logged; a completed download triggers a full reload of the list.
     */
    private val downloadListener: com.tonyodev.fetch2.FetchListener = object : com.tonyodev.fetch2.AbstractFetchListener() {
        override fun onProgress(download: com.tonyodev.fetch2.Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            super.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond)
            Log.d("TestActivity","Progress: ${download.getProgress()}")

        }

        override fun onCompleted(download: com.tonyodev.fetch2.Download) {
            super.onCompleted(download)

            Log.d("TestActivity","Completed ")

            // Uses the fragment's current view; if the view is gone it is null, so loadPosts still
            // queries but every view access short-circuits, and with no activity nothing runs.
            activity?.runOnUiThread {
                loadPosts(view)
            }


        }
    }

    /**
     * The post uid goes into the bundle under downloadedPostId even when it is null.
     */
    private fun navigateToPostDetail(postId: Int?) {
        val bundle = bundleOf(
            Pair("downloadedPostId", postId),
        )
        this.findNavController().navigate(
            R.id.action_downloadedFileListFragment_to_downloadFileDetailFragment,
            bundle
        )
    }

    /**
     * The view is a parameter because inside onCreateView the fragment's own view is still null,
     * so the freshly inflated view must be passed in.
     */
    private fun loadPosts(view: View?){
        GlobalScope.launch {
            // GlobalScope.launch with no dispatcher runs this query on Dispatchers.Default, off
            // the main thread; only the view updates switch to Main.
            val allPosts = AppPreferences.db.downloadDao().getAllDownloadedPosts()
            withContext(Dispatchers.Main) {
                // The spinner is stopped in both branches, whether the load came from a swipe,
                // onResume, onCreateView or a finished download.
                view?.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh)?.isRefreshing = false
                // The adapter's list is cleared even when empty so rows removed elsewhere
                // disappear; e.g. three rows shown and zero returned leaves an empty list and the
                // empty layout.
                if(allPosts.isEmpty()){
                    view?.findViewById<RelativeLayout>(ViewIds.lyt_empty)?.visibility = View.VISIBLE
                    (view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter as? DownloadedPostsAdapter)?.getDownloadedPosts()?.clear()
                    view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.visibility = View.GONE
                }else{
                    view?.findViewById<RelativeLayout>(ViewIds.lyt_empty)?.visibility = View.GONE
                    view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.visibility = View.VISIBLE
                    (view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter as? DownloadedPostsAdapter)?.getDownloadedPosts()?.clear()

                    (view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter as? DownloadedPostsAdapter)?.getDownloadedPosts()?.addAll(allPosts)
                    // The adapter's own list object is cleared and refilled in place, then every
                    // row is redrawn.
                    view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter?.notifyDataSetChanged()
                }
            }

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.fragment_downloaded_list, container, false)

        v.findViewById<ImageView>(ViewIds.nav_menu).setOnClickListener {
            activity?.onBackPressed()
        }



        // The adapter starts with an empty list that loadPosts fills; the first lambda handles row
        // clicks, the second receives the post and the chosen DownloadAction.
        adapter = DownloadedPostsAdapter(ArrayList(),
            { post->
                navigateToPostDetail(post?.uid)

            },
            { post, action->

                when(action) {
                    DownloadAction.DELETE -> {
                        GlobalScope.launch {

                            // post!! throws inside the coroutine if the adapter passes a null
                            // post; the same holds in the REPOST and SHARE branches.
                            val postObj = AppPreferences.db.downloadDao().getPostWithDownloads(post!!.uid)
                            for(download in postObj.downloads) {
                                // Every download request id and the thumbnail fetch id are passed
                                // to the downloader before the rows are deleted, because after
                                // deleteAllDownloads and deleteDownloadedPost nothing still holds
                                // those ids. The !! on each id throws inside the coroutine when a
                                // stored id is null.
                                getDownloader()?.delete(download.fetchRequestId!!)
                            }

                            getDownloader()?.delete(postObj.post.thumbnailFetchId!!)

                            // The download rows are deleted before their parent post row.
                            AppPreferences.db.downloadDao().deleteAllDownloads(postObj.downloads)
                            AppPreferences.db.downloadDao().deleteDownloadedPost(postObj.post)

                            //needs to be done in UI thread
                            withContext(Dispatchers.Main) {
                                // The single row is removed from the adapter instead of reloading
                                // every post.
                                adapter?.removeItem(post)
                            }
                        }
                    }
                    DownloadAction.REPOST -> {
                        GlobalScope.launch {

                            // REPOST and SHARE differ only in passing true or false as the second
                            // argument to shareVideo and sharePhoto; only the first download is
                            // shared, and downloads[0] throws when the post has no download rows.
                            val postObj = AppPreferences.db.downloadDao().getPostWithDownloads(post!!.uid)

                            withContext(Dispatchers.Main) {
                                // The cast assumes the host activity is a BaseActivity. If the
                                // fragment has been detached by the time this runs on Main,
                                // activity is null and nothing is shared.
                                val activity = activity as? BaseActivity ?: return@withContext
                                // GraphVideo and GraphStoryVideo posts share as video,
                                // GraphSidecar decides from its first download's type, and every
                                // other type shares as a photo.
                                if(postObj.post.type == "GraphVideo" || postObj.post.type == "GraphStoryVideo"){
                                    activity.shareVideo(postObj.downloads[0].sourcePath?.toUri(), true, postObj.post.text)
                                }
                                else if(postObj.post.type == "GraphSidecar"){
                                    // Here the first item must equal GraphVideo exactly, while
                                    // SHARE only checks for Video in the type, so a
                                    // GraphStoryVideo item reposts as a photo but shares as a
                                    // video.
                                    if(postObj.downloads[0].type == "GraphVideo"){
                                        activity.shareVideo(postObj.downloads[0].sourcePath?.toUri(), true, postObj.post.text)
                                    }
                                    else{
                                        activity.sharePhoto(postObj.downloads[0].sourcePath?.toUri(), true, postObj.post.text)
                                    }
                                }
                                else{
                                    activity.sharePhoto(postObj.downloads[0].sourcePath?.toUri(), true, postObj.post.text)
                                }
                            }
                        }

                    }
                    DownloadAction.SHARE -> {
                        GlobalScope.launch {
                            val postObj = AppPreferences.db.downloadDao().getPostWithDownloads(post!!.uid)

                            withContext(Dispatchers.Main) {
                                val activity = activity as? BaseActivity ?: return@withContext
                                if(postObj.post.type == "GraphVideo" || postObj.post.type == "GraphStoryVideo"){
                                    activity.shareVideo(postObj.downloads[0].sourcePath?.toUri(), false, postObj.post.text)
                                }
                                else if(postObj.post.type == "GraphSidecar"){
                                    // type?.contains(...)!! throws when the first download's type
                                    // is null.
                                    if(postObj.downloads[0].type?.contains("Video")!!){
                                        activity.shareVideo(postObj.downloads[0].sourcePath?.toUri(), false, postObj.post.text)
                                    }
                                    else{
                                        activity.sharePhoto(postObj.downloads[0].sourcePath?.toUri(), false, postObj.post.text)
                                    }

                                }
                                else{
                                    activity.sharePhoto(postObj.downloads[0].sourcePath?.toUri(), false, postObj.post.text)
                                }
                            }

                        }
                    }
                    else -> {

                    }
                }
            })

        // The layout manager is attached before the adapter so the list can lay out its rows.
        val layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.layoutManager = layoutManager

        v.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter = adapter
        // On first display onResume loads again right after this call, so the database is read
        // twice.
        loadPosts(v)

        v.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh).setOnRefreshListener {
            loadPosts(v)
        }
        return v
    }

    /**
     * Nothing happens for this callback here.
     */
    override fun onMainTasksIdle() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Removed again here in addition to onPause, so no reload is triggered after the fragment
        // is destroyed.
        getDownloader()?.removeListener(downloadListener)
    }
    override fun onPause() {
        super.onPause()
        getDownloader()?.removeListener(downloadListener)

    }

    override fun onResume() {
        super.onResume()
        // The listener is added before reloading, so downloads that finished while paused appear
        // now, and ones finishing later trigger their own reload.
        getDownloader()?.addListener(downloadListener)
        loadPosts(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
