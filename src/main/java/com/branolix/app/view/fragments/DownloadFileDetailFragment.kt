/*
 * Shows one downloaded post in detail and picks the display from the post's type string. A video
 * or story video plays in an ExoPlayer view, a "GraphSidecar" post pages its downloads through a
 * ViewPager of DownloadPagerFragment pages, and any other type loads its first download into an
 * image view. onCreateView observes the post named by the "downloadedPostId" argument and hands
 * each emission to loadPost, which stores it in postModel and then wires the views and buttons.
 * The button handlers read postModel and currentIndex when clicked, so they act on the latest
 * emission and on the page being shown.
 */
package com.branolix.app.view.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.models.PostWithDownloadsEntityModel
import com.branolix.app.utils.loadImage
import com.branolix.app.view.activities.BaseActivity
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadFileDetailFragment : BaseFragment() {
    /**
     * Holds at most one player at a time. setupPlayer releases the previous one before building
     * another, and the lifecycle callbacks only toggle playWhenReady on it.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Assigned only in setupPlayer, so reading it before the first video setup throws.
     */
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    /**
     * Set from each observed emission just before loadPost runs, and null until then. That is why
     * every read goes through safe calls.
     */
    private var postModel: PostWithDownloadsEntityModel? = null
    /**
     * Index of the sidecar page on screen. It starts at 0 to match the pager's first page and
     * changes only in onPageSelected. Share and repost read it to choose which download to send.
     */
    var currentIndex = 0
    /**
     * Page fragments keyed by position as the adapter creates them. If getItem runs again for a
     * position, its entry is overwritten with the new instance.
     */
    val pageFragments = HashMap<Int, DownloadPagerFragment>()
    /**
     * One-shot flag: the first page the adapter creates is told to play when resumed, then the
     * flag is cleared so later pages start only from onPageSelected.
     */
    var autoPlay = true

    private fun fileExists(path: String): Boolean {
        // On SDK versions above P this returns true without touching the file system. Only on P
        // and below is the path checked with File.exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return true
        return File(path).exists()
    }

    private fun setupPlayer(playerView: PlayerView?, path: String?) {
        // The order matters: release the old player, build a new one, prepare the source with
        // resetPosition and resetState both false, set playWhenReady so playback starts once
        // buffered, then attach the player to the view.
        releasePlayer()
        player = SimpleExoPlayer.Builder(requireContext()).build()
        mediaDataSourceFactory = DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), "mediaPlayerSample"))
        val mediaSource =
            ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path))
        player!!.prepare(mediaSource, false, false)
        player!!.playWhenReady = true
        // A transparent shutter lets the layout behind the view show through before the first
        // frame is drawn.
        playerView?.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView?.player = player
        playerView?.requestFocus()

    }

    private fun loadPost(root: View?) {
        // Video posts use only the first download, so this branch expects the downloads list to
        // have at least one entry.
        if (postModel?.post?.type == "GraphVideo" || postModel?.post?.type == "GraphStoryVideo") {
            val fileExists = postModel?.downloads?.get(0)?.sourcePath?.let { fileExists(it) }
            // fileExists is a nullable Boolean here. Comparing it with true makes a null list or
            // null path show the deleted toast, just as a missing file does.
            if (fileExists == true) {
                val playerView = root?.findViewById<PlayerView>(R.id.playerView)
                setupPlayer(
                    playerView,
                    postModel?.downloads?.get(0)?.sourcePath
                )
                playerView?.visibility = View.VISIBLE
            }
            else Toast.makeText(context, getString(R.string.download_item_deleted), Toast.LENGTH_SHORT).show()
        } else if (postModel?.post?.type == "GraphSidecar") {
            // The counter starts at "1/N" because the pager opens on page 0. onPageSelected
            // rewrites it as pages change.
            root?.findViewById<AppCompatTextView>(ViewIds.txt_pager_count)
                ?.setText("1/" + postModel?.downloads?.size)
            root?.findViewById<ViewPager>(ViewIds.viewpager)?.adapter =
                object : FragmentStatePagerAdapter(childFragmentManager, -2) {
                    override fun getCount(): Int {
                        return postModel?.downloads?.size ?: 0
                    }

                    // The adapter calls this whenever it needs a page. A position can be rebuilt
                    // after its fragment was dropped, so the map always ends up with the newest
                    // instance.
                    override fun getItem(position: Int): Fragment {
                        val downloadFile = postModel?.downloads?.get(position)
                        val fragment = DownloadPagerFragment.newInstance(downloadFile)
                        pageFragments[position] = fragment
                        if (autoPlay) {
                            fragment.setPlayWhenResumed(true)
                            autoPlay = false
                        }
                        return fragment
                    }
                }

            root?.findViewById<ViewPager>(ViewIds.viewpager)?.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Steps run in order: pause the outgoing page using the old currentIndex, update
                // the index and counter, then start the new page. For example, moving from page 0
                // to page 2 of three pauses page 0 if its type is "GraphVideo", shows "3/3", and
                // starts page 2.
                override fun onPageSelected(position: Int) {
                    if (postModel?.downloads?.get(currentIndex)?.type == "GraphVideo") {
                        pageFragments[currentIndex]?.onPause()
                    }
                    currentIndex = position
                    root!!.findViewById<AppCompatTextView>(ViewIds.txt_pager_count)
                        ?.setText((currentIndex + 1).toString() + "/" + this@DownloadFileDetailFragment.postModel?.downloads?.size)

                    // If the adapter has not created this page yet, nothing is started here.
                    if (pageFragments.containsKey(position)) pageFragments[position]?.startPlayback()

                }
            })
            root?.findViewById<ViewPager>(ViewIds.viewpager)?.visibility = View.VISIBLE
        } else {
            postModel?.downloads?.get(0)?.sourcePath?.let { fileExists(it) }
            val imageView = root?.findViewById<ImageView>(R.id.imgview)
            imageView?.loadImage(postModel?.downloads?.get(0)?.sourcePath)
            imageView?.visibility = View.VISIBLE
            // The two copy buttons are shown only when postId is the string "0".
            if (postModel?.post?.postId == "0") {
                root?.findViewById<ImageView>(ViewIds.btn_copy_text)?.visibility = View.VISIBLE
                root?.findViewById<ImageView>(ViewIds.btn_copy_hastag)?.visibility = View.VISIBLE
            }
        }

        // Delete work runs on GlobalScope, away from the main thread. It removes each download's
        // fetch request, then the thumbnail's request, then the download rows and the post row.
        // Only after that does it go back, on the main thread. A null list or null id throws at
        // the !! inside the coroutine.
        root?.findViewById<ImageView>(ViewIds.btn_delete)?.setOnClickListener {
            GlobalScope.launch {
                // An empty downloads list runs this loop zero times.
                for (i in 0 until postModel?.downloads?.size!!) {
                    getDownloader()?.delete(postModel?.downloads?.get(i)?.fetchRequestId!!)
                }
                getDownloader()?.delete(postModel?.post?.thumbnailFetchId!!)
                AppPreferences.db.downloadDao().deleteAllDownloads(postModel!!.downloads)
                AppPreferences.db.downloadDao().deleteDownloadedPost(postModel!!.post)
                withContext(Dispatchers.Main) {
                    activity?.onBackPressed()
                }
            }
        }
        // Repost and share make the same choice of file. They differ only in passing true or false
        // as the second argument to shareVideo or sharePhoto.
        root?.findViewById<ImageView>(ViewIds.btn_repost)?.setOnClickListener {
            if (postModel?.post?.type == "GraphVideo" || postModel?.post?.type == "GraphStoryVideo") {
                (activity as BaseActivity).shareVideo(postModel?.downloads?.get(0)?.sourcePath?.toUri(), true, postModel?.post?.text)
            } else if (postModel?.post?.type == "GraphSidecar") {
                // Only an exact "GraphVideo" item is reposted as video. Share instead tests for
                // "Video" anywhere in the type, so a sidecar item typed "GraphStoryVideo" is
                // shared as video but reposted as a photo.
                val currentType = postModel?.downloads?.get(currentIndex)?.type
                if (currentType == "GraphVideo") (activity as BaseActivity).shareVideo(postModel?.downloads?.get(currentIndex)?.sourcePath?.toUri(), true, postModel?.post?.text)
                else (activity as BaseActivity).sharePhoto(postModel?.downloads?.get(currentIndex)?.sourcePath?.toUri(), true, postModel?.post?.text)
            } else (activity as BaseActivity).sharePhoto(postModel?.downloads?.get(0)?.sourcePath?.toUri(), true, postModel?.post?.text)
        }

        root?.findViewById<ImageView>(ViewIds.btn_share)?.setOnClickListener {
            if (postModel?.post?.type == "GraphVideo" || postModel?.post?.type == "GraphStoryVideo") {
                (activity as BaseActivity).shareVideo(postModel?.downloads?.get(0)?.sourcePath?.toUri(), false, postModel?.post?.text)
            } else if (postModel?.post?.type == "GraphSidecar") {
                val isVideo = postModel?.downloads?.get(currentIndex)?.type?.contains("Video")!!
                if (isVideo) (activity as BaseActivity).shareVideo(
                    postModel?.downloads?.get(currentIndex)?.sourcePath?.toUri(),
                    false, postModel?.post?.text
                )
                else (activity as BaseActivity).sharePhoto(
                    postModel?.downloads?.get(currentIndex)?.sourcePath?.toUri(),
                    false, postModel?.post?.text
                )
            } else (activity as BaseActivity).sharePhoto(
                postModel?.downloads?.get(0)?.sourcePath?.toUri(),
                false, postModel?.post?.text
            )
        }

        root?.findViewById<ImageView>(ViewIds.btn_open_insta)?.setOnClickListener {
            val username = postModel?.post?.username
            if (username != "") openInstagramProfile(username)
        }

        root?.findViewById<ImageView>(ViewIds.btn_copy_text)?.setOnClickListener {
            // Any exception is swallowed without a message. This includes the cast failing when
            // context is null.
            try {
                val sText = postModel?.post?.text
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("insta-downloader", sText)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, getString(R.string.copy_clipboard_message), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
            }
        }

        root?.findViewById<ImageView>(ViewIds.btn_copy_hastag)?.setOnClickListener {
            try {
                // Casting a null text throws here. The catch below then skips both the copy and
                // the toast.
                val input = postModel?.post?.text as String
                val hashTags: MutableList<String>? = ArrayList<String>()
                // Captures "#" followed by one or more word characters. For example, "Sunset
                // #beach, #sun_set!" gives "#beach #sun_set" after the join below.
                val regexPattern = "(#\\w+)"
                val p: Pattern = Pattern.compile(regexPattern)
                val m: Matcher = p.matcher(input)
                while (m.find()) {
                    m.group(1)?.let { hashTags?.add(it) }
                }
                val all = hashTags?.joinToString(" ")
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("insta-downloader", all)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, getString(R.string.copy_clipboard_message), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
            }
        }
    }

    override fun onMainTasksIdle() {

    }

    /**
     * Releases the current player but keeps the field pointing at it. setupPlayer overwrites the
     * field next time.
     */
    private fun releasePlayer() {
        player?.release()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated once, so every emission passed to loadPost works on this same view tree.
        val root = inflater.inflate(R.layout.fragment_download_file_detail, container, false)

        // The observer is bound to this fragment's view; every later emission of the post calls
        // loadPost again on the same root, building a new player, adapter and listeners each
        // time.
        arguments?.getInt("downloadedPostId", 0)?.let { postId ->
            viewModel.getDownloadedPost(postId)
                .observe(viewLifecycleOwner, Observer<PostWithDownloadsEntityModel> { t ->
                    postModel = t
                    loadPost(root)
                })
        }
        return root
    }


    override fun onDestroy() {
        super.onDestroy()
        // The last player is released only when the fragment is destroyed, not when its view is
        // destroyed.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // This only stops playback. The player keeps its position and buffer, so onResume
        // continues from the same spot.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        // Repeats the pause from onPause. Playback stays stopped until onResume sets it back.
        player?.playWhenReady = false
    }

}
