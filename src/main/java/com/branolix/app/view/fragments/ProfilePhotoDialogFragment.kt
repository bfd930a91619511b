/*
 * Shows a friend's profile picture in a full-screen dialog with download, share and repost
 * buttons. onCreateView picks the picture URL and loads it into a PhotoView. It also wraps the URL
 * in a "GraphImage" FeedNodeModel so the host BaseActivity's share and download methods take it
 * like a feed post. Download first asks the activity whether the file already exists, then goes
 * through downloadMedia. On API 23 to 28 that step may request storage permission and finish in
 * onRequestPermissionsResult. The host must be a BaseActivity, because every button and the
 * permission callback cast to it.
 */
package com.branolix.app.view.fragments

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.github.chrisbanes.photoview.PhotoView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.models.FeedNodeModel
import com.pritador.instalib.models.FriendModel

class ProfilePhotoDialogFragment : DialogFragment() {
    /**
     * Built in onCreateView, so the click handlers and the permission callback see it only after
     * the view exists.
     */
    private var feedNode: FeedNodeModel? = null
    private var friend: FriendModel? = null

    /**
     * onRequestPermissionsResult compares against this value to recognise the answer to the
     * request made in downloadMedia.
     */
    private val requestCode = 100

    fun setFriend(friend: FriendModel?) {
        this.friend = friend
    }

    companion object Factory {
        fun newInstance(friend: FriendModel?): DialogFragment {
            val fragment = ProfilePhotoDialogFragment()
            fragment.setFriend(friend)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the full-screen style. onStart also stretches the window to match the screen.
        setStyle(
            STYLE_NORMAL,
            R.style.FullScreenDialogStyle,
        )
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView =
            inflater.inflate(R.layout.fragment_show_profile_photo_dialog, container, false)
        // Uses the HD info URL whenever that object is present, even if its url is null. Otherwise
        // it takes the first HD version's URL, and a null versions list gives a null source.
        val src =
            when {
                friend?.hd_profile_pic_url_info != null -> {
                    friend?.hd_profile_pic_url_info?.url
                }
                else -> {
                    friend?.hd_profile_pic_versions?.first()?.url
                }
            }
        val photoView = rootView.findViewById<PhotoView>(ViewIds.imgview)
        DensityUtils.loadImage(photoView!!, src)
        // Presents the profile photo as an image post so sharePost and downloadPost accept it.
        // sourceUrl holds the same URL shown in the PhotoView, and id is fixed to "0".
        feedNode =
            FeedNodeModel().apply {
                __typename = "GraphImage"
                fullName = friend?.full_name
                id = "0"
                sourceUrl = src
                thumbnailUrl = friend?.profile_pic_url
                userId = friend?.pk
                userName = friend?.username
                userProfilePicture = friend?.profile_pic_url
            }
        val btnDownload = rootView.findViewById<ImageView>(ViewIds.btn_download)
        val btnShare = rootView.findViewById<ImageView>(ViewIds.btn_share)
        val btnRepost = rootView.findViewById<ImageView>(ViewIds.btn_repost)
        btnDownload.setOnClickListener {
            (activity as BaseActivity).checkDownloadExists(feedNode?.sourceUrl) {
                if (!it) {
                    downloadMedia()
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.file_already_downloaded_warning),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }

        btnRepost.setOnClickListener {
            (activity as BaseActivity).sharePost(feedNode, true, 0, rootView)
        }
        btnShare.setOnClickListener {
            (activity as BaseActivity).sharePost(feedNode, false, 0, rootView)
        }
        return rootView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Any other outcome shows the denied toast, including an empty result from a cancelled
        // request or an unrelated request code. For example, code 100 with PERMISSION_GRANTED
        // first downloads, while code 100 with PERMISSION_DENIED shows the toast.
        if (requestCode == this.requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            (activity as BaseActivity).downloadPost(feedNode, view)
        } else {
            Toast.makeText(context, getString(R.string.permission_denied_warning), Toast.LENGTH_LONG).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // MATCH_PARENT on both axes makes the dialog fill the screen. This runs after
        // super.onStart on every start.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    private fun downloadMedia() {
        // No runtime storage permission is requested above API 28
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            (activity as BaseActivity).downloadPost(feedNode, view)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 to 28 the permission is checked at run time. When it is missing, the
            // download waits for onRequestPermissionsResult with requestCode 100. Below API 23 the
            // permission is granted at install, so the download runs at once.
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), requestCode)
            } else {
                (activity as BaseActivity).downloadPost(feedNode, view)
            }
        } else {
            (activity as BaseActivity).downloadPost(feedNode, view)
        }
    }
}
