/*
 * Shows one feed item on a pager page, as a zoomable image for "GraphImage" nodes or as a video
 * that ExoPlayer streams from sourceUrl for "GraphVideo" nodes. The node sits in a plain field set
 * by newInstance or setFeedNode, and it needs to be set before the view is built. onCreateView
 * toggles the views by __typename. startPlayback, or onResume with playWhenResumed set, prepares
 * the player, and onPause, onStop and onDestroy release it.
 */
package com.branolix.app.view.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.models.FeedNodeModel

class FeedPagerFragment : BaseFragment() {
    private var player: SimpleExoPlayer? = null
    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * Read by onCreateView, startPlayback and onResume. A null node leaves the inflated layout
     * unchanged and starts no playback on resume.
     */
    private var feedNode: FeedNodeModel? = null
    private var playWhenResumed = false

    companion object Factory {
        fun newInstance(feedNode: FeedNodeModel?): FeedPagerFragment {
            val fragment = FeedPagerFragment()
            fragment.setFeedNode(feedNode)
            return fragment
        }
    }

    /**
     * Every call builds a new player and data source factory for srcUrl and attaches the player to
     * pv only when pv is not null.
     */
    private fun preparePlayer(
        pv: PlayerView?,
        srcUrl: String?,
    ) {
        player = SimpleExoPlayer.Builder(requireContext()).build()
        dataSourceFactory =
            DefaultDataSourceFactory(
                requireContext(),
                Util.getUserAgent(requireContext(), "mediaPlayerSample"),
            )
        val mediaSource =
            ProgressiveMediaSource
                .Factory(dataSourceFactory!!)
                .createMediaSource(Uri.parse(srcUrl))
        // With both flags false, prepare keeps position and state. playWhenReady then starts
        // playback as soon as enough is buffered.
        player?.prepare(mediaSource, false, false)
        player?.setPlayWhenReady(true)
        pv?.setShutterBackgroundColor(Color.TRANSPARENT)
        pv?.player = player
        pv?.requestFocus()
    }

    /**
     * After the first call the field is null, so repeated calls from onPause, onStop and onDestroy
     * do nothing.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }

    fun startPlayback() {
        // Uses the view from onCreateView. Called earlier, pv is null and the player is never
        // shown.
        val pv = view?.findViewById<PlayerView>(ViewIds.playerView)
        preparePlayer(pv, feedNode?.sourceUrl)
    }

    fun setFeedNode(feedNode: FeedNodeModel?) {
        this.feedNode = feedNode
    }

    fun setPlayWhenResumed(playWhenReady: Boolean) {
        this.playWhenResumed = playWhenReady
    }

    override fun onMainTasksIdle() {
        // ignore
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_sidecar_pager, container, false)
        // The image is loaded straight from sourceUrl with no existence check. Unknown or null
        // types leave both views as the layout inflates them.
        when (feedNode?.__typename) {
            "GraphImage" -> {
                rootView.findViewById<PhotoView>(ViewIds.img_post)?.also { element ->
                    DensityUtils.loadImage(element, feedNode?.sourceUrl)
                }
                rootView.findViewById<PhotoView>(ViewIds.img_post)?.visibility = View.VISIBLE
                rootView.findViewById<PlayerView>(ViewIds.playerView)?.visibility = View.GONE
            }
            "GraphVideo" -> {
                // Only visibility changes here; playback waits for startPlayback or onResume.
                rootView.findViewById<PhotoView>(ViewIds.img_post)?.visibility = View.GONE
                rootView.findViewById<PlayerView>(ViewIds.playerView)?.visibility = View.VISIBLE
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // playWhenResumed comes from setPlayWhenResumed. Image nodes never build a player on
        // resume.
        if (playWhenResumed) {
            when (feedNode?.__typename) {
                "GraphVideo" -> {
                    val pv = view?.findViewById<PlayerView>(ViewIds.playerView)

                    preparePlayer(pv, feedNode?.sourceUrl)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }
}
