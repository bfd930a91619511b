/*
 * Shows one post full screen with download, share, repost and caption tools. onCreate gets a
 * FeedNodeModel either from the view model (for "post" and "igtv") or from the intent, and stores
 * it in feedNode. It then calls setupPost, which picks a video player, a single image or a pager
 * by __typename and wires the buttons. The ExoPlayer in player follows the lifecycle callbacks.
 * For multi-item posts, currentPosition and pageFragments pause the page left and start the page
 * shown.
 */
package com.branolix.app.view.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import com.branolix.app.R
import com.branolix.app.utils.loadImage
import com.branolix.app.view.fragments.FeedPagerFragment
import com.branolix.app.view.fragments.PostCaptionSheet
import com.pritador.instalib.models.FeedNodeModel

import kotlinx.android.synthetic.main.activity_post_view.*

import java.util.regex.Pattern

class PostViewActivity : BaseActivity() {


    /**
     * Null until a video thumbnail has loaded, so the lifecycle callbacks use safe calls and do
     * nothing before then.
     */
    private var player: SimpleExoPlayer? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private var feedNode: FeedNodeModel? = null
    private var shortcode: String? = null
    private var postType: String? = null
    /**
     * Index of the sidecar page on screen; stays 0 for single items and is passed to sharePost.
     */
    var currentPosition: Int = 0
    /**
     * Pager fragments keyed by page position; getItem adds or overwrites entries and nothing here
     * removes them.
     */
    val pageFragments = HashMap<Int, FeedPagerFragment>()
    /**
     * True until the first page fragment is built, so exactly one fragment gets the auto-play
     * flag.
     */
    var autoPlayPending = true

    /**
     * Downloads feedNode, first asking for the write permission where the platform needs it; it
     * asks with permissionRequestCode so that onRequestPermissionsResult resumes the download once
     * granted.
     */
    private fun requestStoragePermissionAndDownload() {
        val sdkVersion = Build.VERSION.SDK_INT
        // From API 29 on, no permission is checked and the download starts at once.
        if (sdkVersion > Build.VERSION_CODES.P) {
            downloadPost(feedNode, container)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
            } else {
                downloadPost(feedNode, container)
            }
        } else {
            downloadPost(feedNode, container)
        }
    }

    /**
     * On API 23 to 28 without the write permission it asks with a different code and returns
     * false, so the caller stops; a later grant starts nothing, and the user must tap again.
     */
    private fun checkStoragePermission(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        var isPermissionGranted = true

        if (sdkVersion > Build.VERSION_CODES.P) {
            isPermissionGranted = true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            androidx.core.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode + 1
            )
            isPermissionGranted = false
        }

        return isPermissionGranted
    }

    // Media
    private fun preparePlayer(view: PlayerView, sourceUrl: String?) {
        // Each call builds a fresh player and stores it in player, replacing the earlier
        // reference.
        player = SimpleExoPlayer.Builder(this).build()
        mediaDataSourceFactory = DefaultDataSourceFactory(
            this, Util.getUserAgent(this, "mediaPlayerSample"))
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(sourceUrl))
        // Prepared without resetting position or state and set to play once buffered; onPause and
        // onStop turn playWhenReady off, onResume turns it back on.
        player?.prepare(mediaSource, false, false)

        player?.setPlayWhenReady(true)
        view.setShutterBackgroundColor(0)
        view.player = player
        view.requestFocus()
    }

    private fun releasePlayer() {
        player?.release()
    }

    /**
     * Sets up the views for the current feedNode and attaches the click handlers; it runs again on
     * every view-model emission, so handlers and the pager adapter are set anew and another page
     * listener is added.
     */
    private fun setupPost() {
        when {
            // Video types wait for the thumbnail to load through Glide, and the player is prepared
            // only in that callback; if the thumbnail fails, nothing happens and no player is
            // created.
            feedNode?.__typename in arrayListOf("GraphStoryVideo", "GraphVideo") -> {
                val glideRequest =
                    com.bumptech.glide.Glide.with(this).load(this.feedNode?.thumbnailUrl)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                val target = object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // A video item without a video version has no source, so no player is prepared.
                        if (this@PostViewActivity.feedNode?.sourceUrl != null) preparePlayer(
                            playerView,
                            this@PostViewActivity.feedNode?.sourceUrl
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                }
                // Disk caching is off, so every visit fetches the thumbnail again; the loaded
                // drawable only gates player preparation.
                glideRequest.into(target)

                img_post.visibility = View.GONE
                playerView.visibility = View.VISIBLE
                viewpager.visibility = View.GONE
            }
            feedNode?.__typename == "GraphImage" || feedNode?.__typename == "GraphStoryImage" -> {
                img_post.loadImage(feedNode?.sourceUrl)
                img_post.visibility = View.VISIBLE
                playerView.visibility = View.GONE
                viewpager.visibility = View.GONE
            }
            feedNode?.__typename == "GraphSidecar" -> {

                // The counter starts on the first page; with three children it reads "1/3".
                txt_pager_count.text = "1/${feedNode?.feedNodeModel?.size}"

                viewpager.adapter = object : androidx.fragment.app.FragmentStatePagerAdapter(supportFragmentManager,
                    -2
                ) {
                    override fun getCount(): Int {
                        // A sidecar needs a non-null feedNodeModel, or the !! throws when the
                        // pager asks for the count.
                        return feedNode?.feedNodeModel!!.size
                    }

                    override fun getItem(position: Int): Fragment {
                        val node = if (feedNode != null && feedNode?.feedNodeModel != null) {
                            feedNode?.feedNodeModel?.get(position)
                        } else null
                        val fragment = FeedPagerFragment.newInstance(node)
                        pageFragments[position] = fragment

                        // Önce yüklenen sayfaya otomatik play ataması
                        if (autoPlayPending) {
                            fragment.setPlayWhenResumed(true)
                            // Cleared so later pages, including neighbours the ViewPager builds
                            // ahead of time, wait for onPageSelected to start playback.
                            autoPlayPending = false
                        }
                        return fragment
                    }
                }

                viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // Only a child typed GraphVideo is paused when leaving it.
                        if (feedNode?.feedNodeModel?.get(currentPosition)?.__typename == "GraphVideo") {
                            val hideFragment = pageFragments[currentPosition]
                            hideFragment?.onPause()
                        }

                        // Set before the counter text so it shows the new page: moving from page 0
                        // to 1 of three gives "2/3".
                        currentPosition = position


                        txt_pager_count.text = "${currentPosition + 1}/${feedNode?.feedNodeModel?.size}"

                        if (pageFragments.containsKey(position)) {
                            val showFragment = pageFragments[position]
                            showFragment?.startPlayback()
                        }
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })

                viewpager.visibility = View.VISIBLE
                img_post.visibility = View.GONE
                playerView.visibility = View.GONE
            }
        }
        img_tool_download.setOnClickListener {
            // Checks the post-level sourceUrl, not the current sidecar page's; if that is already
            // downloaded, only a toast is shown.
            checkDownloadExists(feedNode?.sourceUrl) { isDownloaded ->
                if (!isDownloaded) {
                    requestStoragePermissionAndDownload()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.file_already_downloaded_warning),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        nav_repost.setOnClickListener {
            // Repost and share differ only in the boolean given to sharePost; both pass
            // currentPosition and run only when checkStoragePermission returns true.
            if (checkStoragePermission()) sharePost(
                feedNode,
                true, currentPosition, container
            )
        }
        nav_share.setOnClickListener {
            if (checkStoragePermission())
                sharePost(
                    feedNode,
                    false,
                    currentPosition, container
                )
        }
        nav_menu.setOnClickListener {
            finish()
        }
        btn_copy_text.setOnClickListener {
            try {
                val text = feedNode?.text
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Any failure while copying is caught and ignored, so neither clip nor toast
                // appears.
                val clip = ClipData.newPlainText("insta-downloader", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    this,
                    getString(R.string.copy_clipboard_message),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
            }
        }

        btn_copy_hastag.setOnClickListener {
            try {
                val text = feedNode?.text
                // Captures each # followed by word characters, so "Sunny #beach #sea_life!" yields
                // "#beach #sea_life"; a null caption makes matcher throw, and the catch swallows
                // it.
                val pattern = Pattern.compile("(#\\w+)")
                val m = pattern.matcher(text)
                val hashTagList = ArrayList<String>()
                while (m.find()) {
                    m.group(1)?.let { hash ->
                        hashTagList.add(hash)
                    }
                }
                // With no hashtags, an empty string is still copied and the toast still shown.
                val hashTagString = hashTagList.joinToString(separator = " ")
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("insta-downloader", hashTagString)

                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, getString(R.string.copy_clipboard_message), Toast.LENGTH_LONG)
                    .show()
            } catch (e: Exception) {
            }
        }
        btn_info.setOnClickListener {
            val text = feedNode?.text ?: ""

            val captionSheet = PostCaptionSheet.newInstance(text)
            captionSheet.show(this.supportFragmentManager, "caption")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_view)

        postType = intent.getStringExtra("postType")
        // The postType extra picks the data source; "post" and "igtv" observe view-model LiveData,
        // so setupPost runs on each emission, while any other value reads the model from the
        // intent.
        when (postType) {
            "post" -> {
                shortcode = intent.getStringExtra("postShortcode")
                this.getViewModel().getPostDetail(shortcode).observe(this, Observer { t ->
                    feedNode = t
                    setupPost()
                })
            }
            "igtv" -> {
                shortcode = intent.getStringExtra("postShortcode")
                this.getViewModel().getIgtvDetail(shortcode).observe(this, Observer {
                    // The IGTV result is copied field by field into a fresh FeedNodeModel; the
                    // child list feedNodeModel is not among the copied fields.
                    feedNode = FeedNodeModel().apply {
                        this.sourceUrl = it?.sourceUrl
                        this.shortcode = it?.shortcode
                        this.__typename = it?.__typename
                        this.commentCount = it?.commentCount
                        this.id = it?.id
                        this.isVideo = it?.isVideo
                        this.text = it?.text
                        this.thumbnailUrl = it?.thumbnailUrl
                        this.timestamp = it?.timestamp
                        this.userId = it?.userId
                        this.userName = it?.userName
                        this.userProfilePicture = it?.userProfilePicture
                        this.fullName = it?.fullName
                    }
                    setupPost()
                })
            }
            else -> {
                // The "postData" extra must be present and a FeedNodeModel, otherwise the cast
                // throws.
                feedNode = intent.getSerializableExtra("postData") as FeedNodeModel
                setupPost()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // For non-video posts player is null and nothing is released.
        releasePlayer()
    }


    private val permissionRequestCode = 100
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Only the first grant result is examined; a denial for either code shows the same
        // warning, while a grant downloads only for permissionRequestCode.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == permissionRequestCode) downloadPost(feedNode, container)
        } else Toast.makeText(this, getString(R.string.permission_denied_warning),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onStop() {
        super.onStop()
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }

    override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }
}
