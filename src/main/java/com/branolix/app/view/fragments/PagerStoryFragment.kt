/*
 * Shows one user's stories as a list on a pager page and lets the user download every listed story
 * at once. `newInstance` sets `userMetadata`, and `onCreateView` either reattaches a kept adapter
 * or calls `loadUserStories`, which observes the view model and builds the adapter from the
 * response. Item clicks and the download button both turn each story item into a `FeedNodeModel`:
 * `media_type` 1 counts as an image, and any other value counts as a video. `enterSelectionMode`
 * and `exitSelectionMode` show or hide the download button and set or clear `isReady`, which
 * `shouldHandleBackPress` returns.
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
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.UserStoryItemsAdapter
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.PostViewActivity
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.FeedNodeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PagerStoryFragment : BaseFragment() {
    companion object {
        fun newInstance(userMetadata: InstaUserMetadataModel?): PagerStoryFragment {
            val fragment = PagerStoryFragment()
            // The metadata is set as a plain property, not placed in the fragment's arguments
            // bundle.
            fragment.userMetadata = userMetadata
            return fragment
        }
    }

    /**
     * Supplies the user name, profile picture and full name copied into every `FeedNodeModel`
     * built on this page.
     */
    var userMetadata: InstaUserMetadataModel? = null
    /**
     * Kept across view recreation, so `onCreateView` reattaches it instead of loading again.
     */
    var adapter: UserStoryItemsAdapter? = null
    /**
     * True only between `enterSelectionMode` and `exitSelectionMode`.
     */
    private var isReady = false

    private fun loadUserStories() {
        // The observer is bound to the activity's lifecycle, so it can fire when this fragment has
        // no view; that is why each view lookup first checks `view != null`, since `requireView`
        // throws otherwise.
        viewModel.getUserStories(userMetadata?.userId).observe(
            requireActivity()
        ) { response ->

            if(view != null && requireView().findViewById<ProgressBar?>(
                    ViewIds.loadmore_progress) != null) {
            requireView().findViewById<ProgressBar?>(
                ViewIds.loadmore_progress
            )?.visibility = View.GONE
            }

            // A null response, null items and an empty list all show the empty layout; `adapter`
            // stays null then, so the next `onCreateView` loads again.
            if (response?.items == null || response.items?.size == 0) {

                if(view != null && requireView().findViewById<RelativeLayout?>(
                        ViewIds.lyt_empty) != null) {
                requireView().findViewById<RelativeLayout?>(
                    ViewIds.lyt_empty
                )?.visibility = View.VISIBLE
                }
            } else {
                // Each click builds a fresh `FeedNodeModel` from the tapped item.
                adapter = UserStoryItemsAdapter(response.items) {
                    //item click
                    val feedNodeModel =
                        FeedNodeModel()

                    // Images take the last image candidate as the source, while the thumbnail
                    // below always takes the first candidate.
                    if (it?.media_type == 1) {
                        feedNodeModel.sourceUrl = (
                            it?.image_versions2?.candidates?.lastOrNull()?.url
                        )
                    } else {
                        feedNodeModel.sourceUrl = it?.video_versions?.firstOrNull()?.url
                    }

                    // This uses the same test as `isVideo`, so the type name and the flag always
                    // agree.
                    feedNodeModel.__typename = (
                        if (it?.media_type == 1) "GraphImage" else "GraphVideo"
                    )
                    // A null item gives a null `pk`, and calling `toString` on it yields the text
                    // "null".
                    feedNodeModel.id = it?.pk.toString()
                    feedNodeModel.isVideo = (
                        it?.media_type != 1
                    )

                    feedNodeModel.thumbnailUrl = (
                        it?.image_versions2?.candidates?.firstOrNull()?.url
                    )
                    feedNodeModel.userId = (
                        it?.user?.pk
                    )
                    feedNodeModel.userName = (
                        userMetadata?.userName
                    )

                    feedNodeModel.userProfilePicture = (
                        userMetadata?.profilePictureUrl
                    )
                    feedNodeModel.fullName = userMetadata?.fullName
                    // Clicks that arrive after the fragment is detached do nothing; opening the
                    // post waits for the interstitial callback.
                    if (isAdded && activity != null)
                        (requireActivity() as BaseActivity).showInterstitialAd {

                            val intent = Intent(
                                context, PostViewActivity::class.java
                            )
                            // The whole model is passed under the "postData" key.
                            intent.putExtra("postData", feedNodeModel)
                            startActivity(intent)
                        }
                }
                // Setting the adapter replaces any list already shown.
                if (view != null) {
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(ViewIds.user_posts_recyclerview)
                    recyclerView?.adapter = adapter
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {


        val view: View =
            inflater.inflate(R.layout.fragment_pager_post, container, false)
        // On a reused adapter no request is made, so the progress bar is hidden right away.
        if (adapter != null) {
            view.findViewById<ProgressBar>(ViewIds.loadmore_progress).visibility =
                View.GONE


            view.findViewById<RecyclerView?>(
                ViewIds.user_posts_recyclerview)?.adapter = adapter

            // A kept adapter with no rows shows the empty layout again.
            if (adapter?.itemCount == 0) {
                view.findViewById<RelativeLayout?>(
                    ViewIds.lyt_empty
                )?.visibility = View.VISIBLE
            }
        } else {
            // Reached on first creation, and again whenever an earlier load left `adapter` null.
            loadUserStories()
        }

        view.findViewById<LinearLayout>(ViewIds.btn_download).setOnClickListener {
            // Nothing happens when the permission check returns false.
            if( requestStoragePermission()) {
                val progressDialog =
                    showProgressDialog()
                // Mapping and download checks run in a background coroutine, and the UI work moves
                // back to Main at the end.
                GlobalScope.launch {


                    // Reads items from the adapter on the list; with no adapter set yet the list is
                    // empty.
                    val feedsList =
                        view.findViewById<RecyclerView>(ViewIds.user_posts_recyclerview).adapter.let { it as? UserStoryItemsAdapter }?.items ?: emptyList()
                    // Uses the same item-to-model mapping as the click handler in
                    // `loadUserStories`.
                    val mappedItems =
                        ArrayList<FeedNodeModel>()


                    for (i in feedsList.indices) {
                        val feedNode = FeedNodeModel()

                        // Example: `media_type` 1 uses the last image candidate URL, while
                        // `media_type` 2 uses the first video URL.
                        if (feedsList[i]!!.media_type == 1) {
                            feedNode.sourceUrl = feedsList[i]!!.image_versions2?.candidates?.lastOrNull()?.url
                        } else {
                            feedNode.sourceUrl = feedsList[i]!!.video_versions?.firstOrNull()?.url
                        }

                        feedNode.__typename = (
                            if (feedsList[i]!!.media_type == 1) "GraphImage" else "GraphVideo"
                        )

                        feedNode.id = feedsList[i]!!.pk.toString()
                        feedNode.isVideo = feedsList[i]!!.media_type != 1

                        feedNode.thumbnailUrl = feedsList[i]!!.image_versions2?.candidates?.firstOrNull()?.url
                        feedNode.userId = feedsList[i]!!.user?.pk
                        feedNode.userName = userMetadata?.userName
                        feedNode.userProfilePicture = userMetadata?.profilePictureUrl
                        feedNode.fullName = userMetadata?.fullName

                        mappedItems.add(feedNode)
                    }


                    // download each item whose media is not downloaded yet
                    for (i in mappedItems.indices) {
                        (activity as BaseActivity? ?: return@launch).checkDownloadExists(
                            mappedItems[i].sourceUrl
                        ) { cached ->
                            if (!cached) {
                                (activity as BaseActivity?)?.downloadPost(mappedItems[i])
                            }
                        }


                    }

                    // Dialog and selection mode are touched only on the main thread.
                    withContext(Dispatchers.Main) {
                        // Hides the download button and stops this page from taking back presses.
                        exitSelectionMode()
                        progressDialog.dismiss()
                    }
                }
            }
        }


        return view
    }

    /**
     * Hides the download button; clearing isReady stops this page from taking
     * back presses.
     */
    override fun exitSelectionMode() {
        // Base handling runs before this page's own view changes.
        super.exitSelectionMode()

        view?.findViewById<LinearLayout?>(
            ViewIds.btn_download
        )?.visibility = View.GONE
        // The back icon is restored only when the page sits inside a `UserProfileFragment`.
        if (parentFragment is UserProfileFragment) {
            (parentFragment as UserProfileFragment).showBackNavIcon()
        }
        isReady = false
    }

        /**
         * True only while selection mode is active.
         */
        override fun shouldHandleBackPress(): Boolean {
            return isReady
        }
    /**
     * No work is done when main tasks go idle.
     */
    override fun onMainTasksIdle() {

    }

    /**
     * Mirror of exitSelectionMode: shows the download button, and lets back presses
     * be handled here.
     */
    override fun enterSelectionMode() {
        // Base handling runs before the button is shown.
        super.enterSelectionMode()

        view?.findViewById<LinearLayout?>(
            ViewIds.btn_download
        )?.visibility = View.VISIBLE
        isReady = true
    }

    /**
     * No cleanup beyond the base class; `adapter` survives for reuse.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
