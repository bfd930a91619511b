/*
 * Plays a user's stories in sequence, with a StoryController timing each item and calling back
 * here through MomentzListener. onCreate observes the view model's stories for the userId extra
 * and builds one MomentzView per item, an image or a video layout. When onItemClick receives an
 * item's view, the current ExoPlayer is released and either a new player is built for the video or
 * the image is loaded. The lifecycle callbacks pause and resume the controller and player.
 */
package com.branolix.app.view.activities

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.progress.MomentzListener
import com.branolix.app.progress.MomentzView
import com.branolix.app.progress.StoryController
import com.branolix.app.utils.loadImage
import com.pritador.instalib.models.StoryItemModel

class StoryViewActivity : BaseActivity(),MomentzListener {

    /**
     * Kept from the latest emission so onItemClick can look up media URLs by position.
     */
    private var items : List<StoryItemModel>? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    /**
     * Holds only the player for the current video item; each video item gets a new instance.
     */
    private var player: SimpleExoPlayer? = null
    private var controller: StoryController? = null

    private fun preparePlayer(playerView: PlayerView, videoUrl: String?, controller: StoryController, position: Int) {
        player = SimpleExoPlayer.Builder(this).build()
        val userAgent = Util.getUserAgent(this, "mediaPlayerSample")
        mediaDataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                when(playbackState) {
                    Player.STATE_READY -> {
                        // Replaces the item duration with the real length in whole seconds, e.g.
                        // 15500 ms gives 15.0, then resumes the controller; this runs on every
                        // transition to READY.
                        controller.setItemDuration(position, (player?.duration?.div(1000) ?: 10).toDouble())
                        controller.resume()
                    }
                }
            }
        })
        val mediaSource = ProgressiveMediaSource.Factory(
            mediaDataSourceFactory
        ).createMediaSource(
            Uri.parse(
                videoUrl
            )
        )
        // Playback starts as soon as preparation completes.
        player?.let {
            it.prepare(mediaSource, false, false)
            it.setPlayWhenReady(true)
        }
        playerView.setUseController(false)
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.setPlayer(player)
        playerView.requestFocus()
    }

    override fun onClose() {
    }

    override fun onItemClick(view: View, controller: StoryController, position: Int) {
        //handle item clicks here
        if (view is PlayerView) {

            // The previous player is paused and released before a new one is built, so only one
            // player instance stays alive.
            player?.setPlayWhenReady(false)
            player?.release()

            controller.setPlaybackEnabled(true)
            // Uses the first video version; with none, no player is prepared.
            items?.get(position)?.video_versions?.firstOrNull()?.url?.let { preparePlayer(view, it, controller, position) }
        }else{

            player?.setPlayWhenReady(false)
            player?.release()

            // A view that is not a PlayerView must be a PhotoView, and first() needs a non-empty
            // candidates list.
            view as PhotoView
            items?.get(position)?.image_versions2?.candidates?.first()?.url.let {
                view.loadImage(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_view)

        val userId = intent.getLongExtra("userId", 0L)
        // A missing extra defaults to 0, and only positive ids load stories.
        if(userId > 0)
            getViewModel().getUserStories(userId).observe(this, Observer {
                if(it != null) {
                    items = it.items
                    // The list is rebuilt on each emission, and a new controller is created
                    // whenever it is non-empty.
                    val viewList = kotlin.collections.ArrayList<MomentzView>()
                    if (it.items != null) {
                        for (item in it.items!!) {
                            // Only media_type 1 is shown as an image with an 8 second slot; every
                            // other value gets the video layout.
                            when(item.media_type) {
                                1 -> {
                                    val view1 = LayoutInflater.from(this).inflate(R.layout.custom_story_image_view, null)
                                    viewList.add(
                                        MomentzView(
                                            view1, 8.0,
                                            it.items?.get(0)
                                        )
                                    )
                                }
                                else -> {
                                    val view1 = LayoutInflater.from(this).inflate(R.layout.custom_story_video_view, null)
                                    // A null video_duration gives an 8.0 second slot until
                                    // preparePlayer sets the real length.
                                    val videoDuration = item.video_duration ?: 8.0
                                    viewList.add(
                                        MomentzView(
                                            view1, videoDuration,
                                            it.items?.get(0)
                                        )
                                    )
                                }
                            }
                        }
                    }

                    if(viewList.size > 0) {
                        controller = StoryController(this, viewList.toList(), findViewById<ConstraintLayout>(
                            ViewIds.container
                        ), this)
                        controller?.start()
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Only the controller is paused here; the player keeps its play state until onStop.
        controller?.setPlaybackEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        controller?.resume()
        // Resumes both the story timer and, if one exists, the current video.
        player?.setPlayWhenReady(true)
    }

    override fun onStop() {
        super.onStop()
        player?.setPlayWhenReady(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here frees the last player; earlier ones were released in onItemClick.
        player?.release()
    }
}
