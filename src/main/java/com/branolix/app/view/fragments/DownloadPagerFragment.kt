/*
 * Shows one downloaded item on a pager page, either as a zoomable image or as a video that
 * ExoPlayer plays from the item's stored source path. newInstance stores the item in the fragment
 * arguments through setEntity, and the entity getter reads it back from there. onCreateView picks
 * which view is visible by item type. Video starts only through startPlayback, or in onResume when
 * playWhenResumed is set, and onPause, onStop and onDestroy each release the player.
 */
package com.branolix.app.view.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
import com.branolix.app.models.DownloadEntity
import java.io.File

class DownloadPagerFragment : BaseFragment() {
    private var player: SimpleExoPlayer? = null
    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * Re-read from the arguments bundle on every access, so it is whatever setEntity last stored,
     * and null before any call.
     */
    private val entity: DownloadEntity? get() = arguments?.getSerializable("entity") as DownloadEntity?
    private var playWhenResumed = false

    companion object Factory {
        fun newInstance(entity: DownloadEntity?): DownloadPagerFragment {
            val fragment = DownloadPagerFragment()
            fragment.setEntity(entity)
            return fragment
        }
    }

    /**
     * Above API 28 any path returns true. At API 28 and below, a deleted download's path returns
     * false, and onCreateView shows the deleted-item toast instead of the media.
     */
    private fun isMediaAvailable(path: String): Boolean {
        // The file is not checked on disk above API 28
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true
        }
        return File(path).exists()
    }

    /**
     * Each call builds a fresh player and data source factory for srcUrl and attaches the player
     * to pv when pv is not null.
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
        // The two false flags keep the current position and state, and playWhenReady starts
        // playback once enough is buffered. The transparent shutter lets the page show through
        // until the first frame.
        player?.prepare(mediaSource, false, false)
        player?.setPlayWhenReady(true)
        pv?.setShutterBackgroundColor(Color.TRANSPARENT)
        pv?.player = player
        pv?.requestFocus()
    }

    /**
     * Nulling the field makes the later calls from the other lifecycle hooks do nothing.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * Needs the view from onCreateView. Before that, pv is null and the player is built but drawn
     * nowhere.
     */
    fun startPlayback() {
        val pv = view?.findViewById<PlayerView>(ViewIds.playerView)
        preparePlayer(pv, entity?.sourcePath)
    }

    fun setEntity(entity: DownloadEntity?) {
        arguments = Bundle().apply { putSerializable("entity", entity) }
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
        // A null item or any other type leaves both views as inflated. When the file check fails,
        // only the toast appears and visibility stays unchanged.
        when (entity?.type) {
            "GraphImage" -> {
                if (entity?.sourcePath?.let { isMediaAvailable(it) } == true) {
                    rootView.findViewById<PhotoView>(ViewIds.img_post)?.also { element ->
                        DensityUtils.loadImage(element, entity?.sourcePath)
                    }
                    rootView.findViewById<PhotoView>(ViewIds.img_post)?.visibility = View.VISIBLE
                    rootView.findViewById<PlayerView>(ViewIds.playerView)?.visibility = View.GONE
                } else {
                    Toast.makeText(context, getString(R.string.download_item_deleted), Toast.LENGTH_SHORT).show()
                }
            }
            "GraphVideo" -> {
                // The video is not started here; onResume or startPlayback prepares the player
                // once the view exists.
                if (entity?.sourcePath?.let { isMediaAvailable(it) } == true) {
                    rootView.findViewById<PhotoView>(ViewIds.img_post)?.visibility = View.GONE
                    rootView.findViewById<PlayerView>(ViewIds.playerView)?.visibility = View.VISIBLE
                } else {
                    Toast.makeText(context, getString(R.string.download_item_deleted), Toast.LENGTH_SHORT).show()
                }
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
        // Only video items are prepared. The player was released in onPause, so each resume builds
        // a new one.
        if (playWhenResumed) {
            when (entity?.type) {
                "GraphVideo" -> {
                    val pv = view?.findViewById<PlayerView>(ViewIds.playerView)
                    preparePlayer(pv, entity?.sourcePath)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }
}
