/*
 * Shared base for the app's screens: it limits how often interstitial ads appear, downloads posts
 * into app storage or MediaStore, shares downloaded media, and handles logout, store review and
 * subscription checks. It also applies the chosen language before the activity's context is
 * attached. onCreate sets the Firestore instance, the view model and downloadHelper, whose
 * completion callback shares the first entry of ActivityHelper.postQueue. sharePost fills that
 * queue when the media is not yet downloaded and hands off to downloadPost, which writes database
 * rows before enqueuing requests. Ad state lives in the companion's LiveData, so every screen
 * reads the same adShowing flag.
 */
package com.branolix.app.view.activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.android.billingclient.api.Purchase
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.adsmanager.InterstitialAdManager
import com.branolix.app.adsmanager.RewardedAdManager
import com.branolix.app.data.MainViewModel
import com.branolix.app.models.DownloadEntity
import com.branolix.app.models.DownloadedPostEntityModel
import com.branolix.app.utils.ActivityHelper
import com.branolix.app.utils.LocaleUtils
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.models.FeedNodeModel

import java.io.File
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open so screens can extend it and override onBatchUnfollowFinished; a subclass must call
 * super.onCreate, or downloadHelper stays null and every download, lookup and share through it
 * does nothing.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Callable-function client; verifySubscription is its only user.
     */
    private val functions: FirebaseFunctions = Firebase.functions
    private lateinit var viewModel: MainViewModel
    /**
     * Null until onCreate. Every call goes through it with ?., so before then findDownloadByUrl
     * never calls back and downloadPost enqueues nothing.
     */
    var downloadHelper: ActivityHelper? = null
        private set
    /**
     * Counts calls since the last ad. It belongs to this activity instance, so it starts at 0 on
     * each new screen, and that screen's first eligible call shows an ad.
     */
    private var adCounter: Int = 0
    /**
     * The last view passed to downloadPost, replaced on every call, even when the post is then
     * rejected.
     */
    var downloadRequestView: View? = null
    /**
     * Both set in attachBaseContext from the default shared preferences; applanguage falls back to
     * the string default.
     */
    private var preferences: SharedPreferences? = null
    private var appLanguage: String? = null

    /**
     * Premium users and calls made while an ad is already up get their callback at once and are
     * not counted. Otherwise the callback runs right away unless an ad is shown, in which case the
     * ad listener runs it on dismissal or failure.
     */
    fun showAdWithFrequencyCap(callback: () -> Unit) {
        if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false) || adShowing) {
            callback.invoke()
            return
        }

        val curr = System.currentTimeMillis()
        // showAdWithFacebookFallback writes this key as a millisecond string after a dismissed ad,
        // so the 30-second window starts when an ad closes.
        val last = (AppPreferences.appStorage.getString("FACEBOOK_ADS_LAST_SHOW", "0") ?: "0").toLong()
        val delta = (curr - last) / 1000

        // Calls within 30 seconds of the time stored under "FACEBOOK_ADS_LAST_SHOW" still advance adCounter,
        // so they count toward the next ad. The value is kept as a decimal string of epoch
        // milliseconds; 15000 ms ago gives delta 15.
        if (delta < 30) {
            adCounter++
            callback.invoke()
            return
        }

        when {
            // The first eligible call on this screen shows an ad at once.
            adCounter == 0 -> {
                // Set before showing, so a call arriving while the ad is up takes the early return
                // at the top.
                adShowing = true
                // The counter drops to 1 as soon as the show is started, not when the ad closes.
                showAdWithFacebookFallback(callback).also { adCounter = 1 }
            }
            // From 1 the counter climbs to 2, 3 and 4 on plain calls, and the call that finds 4
            // shows the next ad. After the first ad, every fourth eligible call therefore shows
            // one.
            adCounter > 3 -> {
                adShowing = true
                showAdWithFacebookFallback(callback).also { adCounter = 1 }
            }
            else -> {
                adCounter++
                callback.invoke()
            }
        }
    }

    /**
     * Process-wide state shared by every screen that extends this class.
     */
    companion object {
        /**
         * Assigned in each onCreate. Reading it, for example through UserSession.getFirestore,
         * before any activity has been created throws UninitializedPropertyAccessException.
         */
        lateinit var firestoreDB: FirebaseFirestore
        /**
         * Passed to MainViewModel only when the view model is first built. logout replaces it when
         * another account remains.
         */
        var currentUser: AppUserModel? = null
        /**
         * Has no field of its own: a null LiveData value reads as false. The setter uses setValue,
         * which LiveData allows only on the main thread.
         */
        var adShowing: Boolean
            get() = adShowingLiveData.value == true
            set(value) {
                adShowingLiveData.value = value
            }
        val premiumLiveData = MutableLiveData(false)
        val messageLiveData = MutableLiveData<String?>("")

        /** What adShowing holds, for screens to observe: true while an ad or a quick refresh runs. */
        val adShowingLiveData = MutableLiveData(false)

        /** True while a screen's data is loading; the tabs show their loading overlay meanwhile. */
        val loadingState = MutableLiveData(false)
    }

    /**
     * The session the workers and screens read: the signed-in app user, the Firestore instance and the
     * SDK's repository, and whether the main data workers are still updating the data.
     */
    object UserSession {
        var dataUpdating: Boolean = false

        fun getInstance(): UserSession = this

        fun getCurrentUser(): AppUserModel? = currentUser

        fun getFirestore(): FirebaseFirestore = firestoreDB

        fun getRepository(): IRepository = InstalibSDK.repository
    }

    /**
     * Builds the view model lazily when called before onCreate has assigned it. ViewModelProvider
     * returns any instance already held for this activity, so currentUser is read only when none
     * exists yet. A retained view model keeps the user it was built with.
     */
    fun getViewModel(): MainViewModel {
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(
                this,
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return MainViewModel(currentUser) as T
                    }
                }
            ).get(MainViewModel::class.java)
        }
        return viewModel
    }

    /**
     * Deletes the stored account whose id is under CurrentUserId. If accounts remain, the first
     * one becomes default and current, its cookie, id, name and numeric id are copied into
     * preferences, and the app restarts at MainActivity. With no accounts left, the cookie and the
     * user list are cleared and the app restarts at SplashActivity. The work runs on GlobalScope,
     * off the main thread, and only the activity start switches back to it.
     */
    fun logout() {
        GlobalScope.launch {
            val currentUserId = AppPreferences.appStorage.getLong("CurrentUserId", 0L)
            InstalibSDK.repository.deleteByUserId(currentUserId)
            val users = InstalibSDK.repository.getAllUsers()

            if (users.isNotEmpty()) {
                users[0].isDefault = true
                users[0].cookie?.let { AppPreferences.appStorage.storeString("InstaCookies", it) }
                AppPreferences.appStorage.storeInt("CurrentUserId", users[0].uid)
                users[0].userName?.let { AppPreferences.appStorage.storeString("CurrentUserName", it) }
                users[0].userId?.let { AppPreferences.appStorage.storeString("CurrentUserInstaId", it.toString()) }
                currentUser = users[0]
                InstalibSDK.repository.updateUsers(users)
                InstalibSDK.repository.refreshCurrentUser()
                // The cached account list is removed in both branches, so the next reader rebuilds
                // it.
                AppPreferences.appStorage.remove("CurrentUserList")

                withContext(Dispatchers.Main) {
                    val intent = Intent().setClassName(this@BaseActivity, "com.branolix.app.view.activities.MainActivity")
                    // CLEAR_TASK with NEW_TASK drops every activity in the task, this one
                    // included, before MainActivity starts.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            } else {
                AppPreferences.appStorage.remove("CurrentUserList")
                AppPreferences.appStorage.remove("InstaCookies")

                withContext(Dispatchers.Main) {
                    val intent = Intent().setClassName(this@BaseActivity, "com.branolix.app.view.activities.SplashActivity")
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * The market: scheme needs an installed store app to handle it. When none does,
     * ActivityNotFoundException sends the same package id to the web listing instead.
     */
    fun openPlayStoreListing() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Compares URLs with their query strings stripped, so a.jpg?sig=1 matches a.jpg?sig=2. All
     * downloads in group 0 are scanned, and the last match is the one reported. Results arrive
     * through the downloader's Func callback.
     */
    private fun findDownloadByUrl(url: String?, callback: (Boolean, com.tonyodev.fetch2.Download?) -> Unit) {
        // Group 0 holds media files. downloadPost puts thumbnails in group 1, so they are never
        // matched here.
        downloadHelper?.getDownloader()?.getDownloadsInGroup(0, object : com.tonyodev.fetch2core.Func<List<com.tonyodev.fetch2.Download>> {
            override fun call(result: List<com.tonyodev.fetch2.Download>) {
                var isAvailable = false
                var download: com.tonyodev.fetch2.Download? = null
                for (i in result) {
                    val downloadUrl = i.getUrl().split("?")[0]
                    // A null url gives null here, which never equals a download's URL, so the
                    // result is false.
                    val uri = url?.split("?")?.get(0)
                    if (downloadUrl == uri) {
                        isAvailable = true
                        download = i
                    }
                }

                callback.invoke(isAvailable, download)
            }

        })
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun checkDownloadExists(url: String?, exist: (Boolean) -> Unit) {
        downloadHelper?.getDownloader()?.getDownloadsInGroup(0, object : com.tonyodev.fetch2core.Func<List<com.tonyodev.fetch2.Download>> {
            override fun call(result: List<com.tonyodev.fetch2.Download>) {
                var isAvailable = false
                for (i in result) {
                    val downloadUrl = i.getUrl().split("?")[0]
                    val uri = url?.split("?")?.get(0)
                    if (downloadUrl == uri) {
                        isAvailable = true
                    }
                }
                exist.invoke(isAvailable)
            }
        })
    }

    /**
     * For a sidecar, childIndex picks the child whose URL is checked and shared.
     * Already-downloaded media is shared from the stored file. Otherwise the post is queued in
     * postQueue and downloaded, and the onCreate callback shares the queue's first entry later.
     */
    fun sharePost(post: FeedNodeModel?, isToIg: Boolean = false, childIndex: Int = 0, downloadView: View? = null) {
        var sourceUrl: String? = post?.sourceUrl
        if (post?.__typename == "GraphSidecar") {
            // childIndex must lie within feedNodeModel; get throws IndexOutOfBoundsException
            // otherwise.
            sourceUrl = post.feedNodeModel?.get(childIndex)?.sourceUrl
        }
        // item is the matching group-0 download, and its file URI is what the share methods
        // receive.
        findDownloadByUrl(sourceUrl) { isDownloaded, item ->
            if (isDownloaded) {
                when (post?.__typename) {
                    "GraphVideo", "GraphStoryVideo" -> {
                        // post!! holds here: a null post gives a null sourceUrl, which never
                        // matches a download.
                        shareVideo(item?.getFileUri(), isToIg, post!!.text)
                    }
                    "GraphSidecar" -> {
                        // Requires child childIndex to exist with a non-null isVideo; otherwise the !!
                        // throws.
                        if (post!!.feedNodeModel?.get(childIndex)?.isVideo!!) {
                            shareVideo(item?.getFileUri(), isToIg, post.text)
                        } else
                            sharePhoto(item?.getFileUri(), isToIg, post.text)
                    }
                    else -> {
                        // Every other type, a null type included, is shared as a photo.
                        sharePhoto(item?.getFileUri(), isToIg, post?.text)
                    }
                }
            } else {
                // Only the chosen child is queued for sharing, but downloadPost still downloads
                // every child of the post. When the onCreate callback later passes this child to
                // sharePost, the child's own type picks photo or video.
                if (post?.__typename == "GraphSidecar") {
                    ActivityHelper.postQueue.add(
                        post.feedNodeModel?.get(childIndex)
                    )
                } else
                    ActivityHelper.postQueue.add(post)
                downloadPost(post, downloadView)
            }
        }
    }

    /**
     * Returns without enqueuing when post is null or its thumbnail or source URL is empty.
     * downloadRequestView is replaced before these checks.
     */
    fun downloadPost(post: FeedNodeModel?, downloadView: View? = null) {
        downloadRequestView = downloadView
        // One id for the whole batch; it is passed with the request list to enqueue.
        val guid = UUID.randomUUID()

        if (post !== null && post.thumbnailUrl.isNullOrEmpty()) {
            return
        }
        if (post !== null && post.sourceUrl.isNullOrEmpty()) {
            return
        }
        if (post == null) {
            return
        }
        val list = ArrayList<com.tonyodev.fetch2.Request>()
        val mediaList = ArrayList<DownloadEntity>()
        // guessFileName derives a name from the URL. If it throws, a random UUID ending in .jpg is
        // used instead.
        val thumbnailFileName = try {
            URLUtil.guessFileName(post.thumbnailUrl!!, null, null)
        } catch (e: Exception) {
            UUID.randomUUID().toString() + ".jpg"
        }
        val thumbPath =
            "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path}/instasaver_thumb/thumb_$thumbnailFileName"
        val thumbnailRequest = com.tonyodev.fetch2.Request(post.thumbnailUrl!!, thumbPath)
        thumbnailRequest.setPriority(com.tonyodev.fetch2.Priority.HIGH)
        thumbnailRequest.setNetworkType(com.tonyodev.fetch2.NetworkType.ALL)
        // Thumbnails use group 1, so lookups in group 0 see only media files.
        thumbnailRequest.setGroupId(1)
        list.add(thumbnailRequest)

        // Inserted in the coroutine below. The id the DAO returns is then copied into each
        // DownloadEntity.
        val postEntityObject = DownloadedPostEntityModel(
            userId = post.userId,
            username = post.userName,
            fullName = post.fullName,
            profilePicture = post.userProfilePicture,
            postId = post.id,
            thumbnailUrl = post.thumbnailUrl,
            thumbnailPath = thumbPath,
            thumbnailFetchId = thumbnailRequest.id,
            text = post.text,
            type = post.__typename,
            entryUrl = post.shortcodeUrl
        )

        post.__typename.let {
            when (it) {
                "GraphSidecar" -> {
                    // A sidecar without a child list gives a count of 0, so only the thumbnail
                    // request is queued.
                    val count = post.feedNodeModel?.size?:0
                    for (i in 0 until count) {
                        // Children without a source URL are skipped.
                        post.feedNodeModel?.get(i)?.sourceUrl?.let { url ->
                            val isVideo = post.feedNodeModel?.get(i)?.isVideo ?: false
                            val fileName = guessMediaFileName(url, isVideo)
                            if (fileName.isNotEmpty()) {
                                // On Android 9 and below this is an app-storage path parsed as a
                                // Uri; from Android 10 it is a pending MediaStore entry. Any
                                // exception yields null, and the child is then skipped.
                                val outputUri = try {
                                    when {
                                        isVideo -> {
                                            insertVideoToMediaStore(
                                                fileName,
                                                "${getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path}/instasaver/$fileName"
                                            )
                                        }
                                        else -> {
                                            insertImageToMediaStore(
                                                fileName,
                                                "${getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path}/instasaver/$fileName"
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    null
                                }

                                if (outputUri != null) {
                                    val request = com.tonyodev.fetch2.Request(url, outputUri)
                                    request.setPriority(com.tonyodev.fetch2.Priority.NORMAL)
                                    request.setNetworkType(com.tonyodev.fetch2.NetworkType.ALL)
                                    // The extras describe the child rather than the parent post.
                                    // The tag is the parent id, so all files of one post share it.
                                    request.setExtras(buildDownloadExtras(post.feedNodeModel?.get(i), true))
                                    request.setGroupId(0)
                                    request.setTag(post.id)

                                    list.add(request)
                                    mediaList.add(
                                        DownloadEntity(
                                            postId = 0,
                                            sourceUrl = url,
                                            sourcePath = outputUri.toString(),
                                            type = post.feedNodeModel?.get(i)?.__typename,
                                            fetchRequestId = request.id
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {
                    // A single-media post uses post.sourceUrl. guessPostFileName supplies a UUID
                    // name when the URL yields none.
                    post.sourceUrl?.let { url ->
                        val fileName = guessPostFileName(post)
                        if (fileName.isNotEmpty()) {
                            val isVideo = post.isVideo
                            val outputUri = try {
                                when {
                                    // Compared with true, so a null isVideo counts as an image.
                                    isVideo == true -> {
                                        insertVideoToMediaStore(
                                            fileName,
                                            "${getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path}/instasaver/$fileName"
                                        )
                                    }
                                    else -> {
                                        insertImageToMediaStore(
                                            fileName,
                                            "${getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path}/instasaver/$fileName"
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                null
                            }

                            if (outputUri != null) {
                                val request = com.tonyodev.fetch2.Request(url, outputUri)
                                request.setPriority(com.tonyodev.fetch2.Priority.NORMAL)
                                request.setNetworkType(com.tonyodev.fetch2.NetworkType.ALL)
                                request.setExtras(buildDownloadExtras(post, true))
                                request.setGroupId(0)
                                request.setTag(post.id)

                                list.add(request)
                                mediaList.add(
                                    DownloadEntity(
                                        postId = 0,
                                        sourceUrl = url,
                                        sourcePath = outputUri.toString(),
                                        type = post.__typename,
                                        fetchRequestId = request.id
                                    )
                                )
                            }
                        }
                    }

                }
            }
        }

        for (i in 0 until list.size) {
            list[i].extras.toMutableExtras().putString("guid", guid.toString())
        }

        // The notice goes to downloadView when one is given, otherwise to the nav_host_fragment
        // view. If building the Snackbar throws, a Toast is shown instead.
        try {
            if (downloadView != null) {
                Snackbar.make(
                    downloadView, "Download started",
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                Snackbar.make(
                    findViewById(R.id.nav_host_fragment),
                    "Download started",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show()
        }

        // Runs on GlobalScope, so the rows are written even if this activity finishes in the
        // meantime.
        GlobalScope.launch {
            val postId =
                AppPreferences.db.downloadDao().insertDownloadedPostEntity(postEntityObject)
            for (i in 0 until mediaList.size) {
                // Points each media row at the post row just inserted.
                mediaList[i].postId = postId
            }
            AppPreferences.db.downloadDao().insertAllDownloads(mediaList)
            // Enqueued once the rows are written, so a list reloaded on completion shows the post.
            withContext(Dispatchers.Main) { downloadHelper?.enqueue(list, guid.toString()) }
        }
    }

    /**
     * Only non-null fields are put, so a missing field is absent from the extras rather than
     * stored as null. Note that the thumbnail URL goes under the key thumbnailPath. isMainFile is
     * always written.
     */
    private fun buildDownloadExtras(post: FeedNodeModel?, isMainFile: Boolean): com.tonyodev.fetch2core.Extras {
        val extrasBuilder = com.tonyodev.fetch2core.MutableExtras()

        post?.thumbnailUrl?.let {
            extrasBuilder.putString("thumbnailPath", it)
        }

        post?.__typename?.let {
            extrasBuilder.putString("storyType", it)
        }

        post?.userId?.let {
            extrasBuilder.putLong("userPk", it)
        }

        post?.userName?.let {
            extrasBuilder.putString("username", it)
        }

        post?.fullName?.let {
            extrasBuilder.putString("full_name", it)
        }

        post?.id?.let {
            extrasBuilder.putString("pk", it)
        }

        extrasBuilder.putBoolean("isMainFile", isMainFile)

        return extrasBuilder
    }

    /**
     * guessFileName falls back to a generic name containing downloadfile when the URL tells it
     * nothing. That name, an empty name or an exception all give a random UUID name, with .mp4 for
     * video posts and .jpg otherwise.
     */
    private fun guessPostFileName(post: FeedNodeModel?): String {
        var fileName = try {
            URLUtil.guessFileName(post?.sourceUrl, null, null)
        } catch (e: Exception) {
            ""
        }

        if (fileName.isNullOrEmpty() || fileName.contains("downloadfile")) {
            fileName = if (post?.isVideo == true) {
                UUID.randomUUID().toString() + ".mp" +
                        "4"
            } else {
                UUID.randomUUID().toString() + ".jpg"
            }
        }

        return fileName
    }

    /**
     * Same fallback as guessPostFileName, but it takes the URL and the video flag directly, as
     * sidecar children need.
     */
    private fun guessMediaFileName(url: String?, isVideo: Boolean): String {
        var fileName = try {
            URLUtil.guessFileName(url, null, null)
        } catch (e: Exception) {
            ""
        }

        if (fileName.isNullOrEmpty() || fileName.contains("downloadfile")) {
            fileName = if (isVideo) {
                UUID.randomUUID().toString() + ".mp4"
            } else {
                UUID.randomUUID().toString() + ".jpg"
            }
        }

        return fileName
    }

    /**
     * On Android 9 and below nothing is inserted: the app-storage path, parsed as a Uri, is the
     * download target. From Android 10 a row goes into the primary external image collection with
     * IS_PENDING set to 1, which keeps it hidden from other apps while set. The returned content
     * Uri may be null if the insert fails.
     */
    private fun insertImageToMediaStore(fileName: String, imageFile: String): Uri? {
        val resolver: ContentResolver = applicationContext.contentResolver
        val collection = MediaStore.Images.Media.getContentUri(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.VOLUME_EXTERNAL_PRIMARY
            else "external"
        )

        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return Uri.parse(imageFile)
        } else {
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            return resolver.insert(collection, values)
        }
    }

    /**
     * Mirrors insertImageToMediaStore, but for the video collection.
     */
    private fun insertVideoToMediaStore(fileName: String, videoFile: String): Uri? {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.VOLUME_EXTERNAL_PRIMARY
        } else {
            "external"
        }

        val resolver: ContentResolver = applicationContext.contentResolver
        val uri = MediaStore.Video.Media.getContentUri(collection)

        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return Uri.parse(videoFile)
        } else {
            values.put(MediaStore.Video.Media.IS_PENDING, 1)
            return resolver.insert(uri, values)
        }
    }

    /**
     * On Android 9 and below the Uri carries a plain file path, so it is wrapped through the
     * FileProvider authority <package>.provider to let the receiving app read it. The file must
     * lie under a path that provider covers, or getUriForFile throws. From Android 10 the
     * MediaStore content Uri is shared as it is.
     */
    fun sharePhoto(shareUrl: Uri?, isToIg: Boolean, description: String?) {
        @Suppress("NAME_SHADOWING") var shareUrl = shareUrl

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            shareUrl?.path?.let {
                shareUrl = FileProvider.getUriForFile(this, "$packageName.provider", File(it))
            }
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            if (description != null) {
                putExtra(Intent.EXTRA_TEXT, description)
            }
            putExtra(Intent.EXTRA_STREAM, shareUrl)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // Restricts the share to one named app package instead of offering every app that accepts
        // images.
        if (isToIg) {
            shareIntent.setPackage("com.instagram.android")
        }

        startActivity(Intent.createChooser(shareIntent, "Share to"))
    }

    /**
     * Same steps as sharePhoto, with a video MIME type.
     */
    fun shareVideo(shareUrl: Uri?, isToIg: Boolean, description: String?) {
        @Suppress("NAME_SHADOWING") var shareUrl = shareUrl

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (shareUrl?.path != null) {
                shareUrl = FileProvider.getUriForFile(this, "$packageName.provider", File(shareUrl.path!!))
            }
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "video/*"
            if (description != null) {
                putExtra(Intent.EXTRA_TEXT, description)
            }
            putExtra(Intent.EXTRA_STREAM, shareUrl)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        if (isToIg) {
            shareIntent.setPackage("com.instagram.android")
        }

        startActivity(Intent.createChooser(shareIntent, "Share to"))
    }

    /**
     * The dialog cannot be cancelled, so it closes only through a button, and AlertDialog closes
     * it after a button's callback runs. The negative button appears only when negativeText is
     * non-empty.
     */
    fun showMessageDialog(
        message: String,
        okButton: String,
        positive: ((DialogInterface) -> Unit)?,
        negativeText: String?,
        negative: ((DialogInterface) -> Unit)?
    ) {
        AlertDialog.Builder(this).apply {
            setMessage(message)
            setCancelable(false)
            setPositiveButton(okButton) { dialog, _ ->
                positive?.invoke(dialog)
            }
            if (!negativeText.isNullOrEmpty()) {
                setNegativeButton(negativeText) { dialog, _ ->
                    negative?.invoke(dialog)
                }
            }
            show()
        }
    }

    /**
     * Every outcome clears adShowing, but callback runs only on dismissal or a failure to show; a
     * click clears the flag alone.
     */
    fun showInterstitialAd(callback: () -> Unit) {
        InterstitialAdManager
            .show(this, 1, getString(R.string.admob_interstitial), null, true, object : InterstitialAdManager.AdListener {
                override fun onAdDismissed(status: Int) {
                    adShowing = false
                    callback()
                }

                override fun onAdFailedToShow(status: Int) {
                    adShowing = false
                    callback()
                }

                override fun onAdClicked(status: Int) {
                    adShowing = false
                }

            })
    }

    /**
     * When FACEBOOK_ADS_ACTIVATED is true and more than two whole minutes have passed since the
     * FACEBOOK_ADS_LAST_SHOW time, the manager also gets the second interstitial unit id.
     * Otherwise this falls back to showInterstitialAd. Example: 150000 ms since the last show
     * divides to 2 minutes, which is not above 2, so showInterstitialAd is used.
     */
    fun showAdWithFacebookFallback(callback: () -> Unit) {
        if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)) {
            callback.invoke()
            return
        }

        val activateFacebookAds = AppPreferences.appStorage.getBoolean("FACEBOOK_ADS_ACTIVATED", false)
        val lastTimeFacebookAdShow = AppPreferences.appStorage.getLong("FACEBOOK_ADS_LAST_SHOW", 0L) ?: 0L
        val timeMinutesDifference = ((System.currentTimeMillis() - lastTimeFacebookAdShow) / 60000)

        if (activateFacebookAds && timeMinutesDifference > 2) {
            InterstitialAdManager.show(this, 2, getString(R.string.admob_interstitial), getString(R.string.facebookan_interstitial), true, object : InterstitialAdManager.AdListener {
                override fun onAdDismissed(status: Int) {
                    adShowing = false
                    callback()
                    // Only a dismissed ad records the time, and it stores it as a millisecond
                    // string. A failed show records nothing, so the next call may take this path
                    // again.
                    AppPreferences.appStorage.storeString("FACEBOOK_ADS_LAST_SHOW", System.currentTimeMillis().toString())
                }

                override fun onAdFailedToShow(status: Int) {
                    adShowing = false
                    callback()
                }

                override fun onAdClicked(status: Int) {
                    adShowing = false
                }

            })
        } else {
            showInterstitialAd(callback)
        }
    }

    /**
     * Launches the review flow after a successful review-info request, then stores
     * reviewShowed1.7.1 and removes LoginDate. A failed request leaves the flag unset, so a later
     * call tries again. Once the flag is set, no further request is made.
     */
    fun requestReview() {
        if (!AppPreferences.appStorage.getBoolean("reviewShowed1.7.1", false)) {
            val reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(this)
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener(object : com.google.android.play.core.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo> {
                override fun onComplete(request: com.google.android.play.core.tasks.Task<com.google.android.play.core.review.ReviewInfo>) {
                    if (request.isSuccessful) {
                        val reviewInfo = request.result
                        val flow = reviewManager.launchReviewFlow(this@BaseActivity, reviewInfo)
                        // An empty listener: the flow's completion is ignored.
                        flow.addOnCompleteListener(com.google.android.play.core.tasks.OnCompleteListener<Void> { })
                        AppPreferences.appStorage.storeBoolean("reviewShowed1.7.1", true)
                        AppPreferences.appStorage.remove("LoginDate")
                    }
                }
            })
        }
    }

    /**
     * Premium users and an unavailable ad both count as success. Otherwise the listener's
     * isRewarded flag decides the result.
     */
    fun showRewardedAd(callback: (status: Boolean) -> Unit) {
        if (AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)) {
            callback.invoke(true)
            return
        }

        RewardedAdManager.show(
            this,
            1,
            getString(R.string.admob_reward_addunit_id),
            null,
            object : RewardedAdManager.AdListener {
                override fun onAdUnavailable(status: Int) {
                    callback.invoke(true)
                }

                override fun onRewarded(status: Int, isRewarded: Boolean, isMainPost: Boolean) {
                    callback.invoke(isRewarded)
                }
            }
        )
    }

    /**
     * Sends the first product id, the purchase token and this package name to the callable
     * function verifySubscription. Only a status that prints as 200 counts as verified, whether it
     * arrives as the number 200 or the string 200. A missing status prints as null and gives
     * false. A failed task, null data or a non-map result throws and ends in result(false) through
     * the catch.
     */
    fun verifySubscription(
        purchase: Purchase,
        result: (status: Boolean) -> Unit,
    ) {
        val params = mapOf(
            "sku_id" to purchase.products.firstOrNull(),
            "purchase_token" to purchase.purchaseToken,
            "package_name" to packageName
        )

        functions
            .getHttpsCallable("verifySubscription")
            .call(params)
            .continueWith { task ->
                try {
                    @Suppress("UNCHECKED_CAST")
                    val response = task.result?.data as HashMap<Any, Any>
                    val responseIndexValue = response["status"].toString()

                    when (responseIndexValue) {
                        "200" -> result.invoke(true)
                        else -> result.invoke(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.invoke(false)
                }
            }
    }

    /**
     * Picks the locale before any resources load. A stored applanguage other than default wraps
     * the context in that language. Otherwise the device language is kept only if
     * R.array.language_values lists it, and anything else falls back to English. Example: with the
     * default setting and a device language of fr missing from the array, the context is wrapped
     * with en.
     */
    override fun attachBaseContext(context: Context?) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        appLanguage = preferences?.getString("applanguage", "default")
        val locale = Locale.getDefault()
        val language = locale.language
        if (appLanguage != null && appLanguage != "default") {
            super.attachBaseContext(LocaleUtils.wrapContext(context!!, appLanguage!!))
        } else {
            if (context != null) {
                val resources = context.resources
                if (resources != null) {
                    val languages = resources.getStringArray(R.array.language_values)
                    if (languages != null && !languages.contains(language)) {
                        super.attachBaseContext(LocaleUtils.wrapContext(context, "en"))
                        return
                    }
                }
            }

            super.attachBaseContext(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entering screen slides in from the right as the previous one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Firebase.firestore returns the default instance, so every screen assigns the same
        // object.
        firestoreDB = Firebase.firestore
        // Uses the same factory as getViewModel. A view model retained across a configuration
        // change is returned as it is.
        viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return MainViewModel(currentUser) as T
                }
            }
        ).get(MainViewModel::class.java)

        // A new helper for each activity, bound to this activity and its content resolver.
        downloadHelper = ActivityHelper()
        downloadHelper?.initialize(
            this@BaseActivity,
            contentResolver
        ) {
            // Only the first queued post is shared, and with default arguments, so isToIg,
            // childIndex and downloadView are not carried over. clear() then drops the rest of the
            // queue.
            if (ActivityHelper.postQueue.size > 0) {
                sharePost(ActivityHelper.postQueue[0])
                ActivityHelper.postQueue.clear()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The request code that onRequestPermissionsResult matches; results for other codes are passed
     * over.
     */
    private val storagePermissionRequest = 101
    /**
     * Holds only the latest pending callback. A second request made before the result arrives
     * replaces the first, which is then never called.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Asks for the storage permission that downloads need on Android 9 and below, then tells callback
     * whether it is granted. From Android 10 the downloads go through MediaStore and need none.
     */
    fun requestPermission(callback: (Boolean) -> Unit) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(true)
            return
        }
        permissionCallback = callback
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), storagePermissionRequest)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == storagePermissionRequest) {
            // An empty result array, which the system delivers when the request is interrupted,
            // counts as denied.
            permissionCallback?.invoke(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            permissionCallback = null
        }
    }

    /** Called once a batch unfollow of a user list has ended; screens that show counts refresh here. */
    open fun onBatchUnfollowFinished() {
    }
}
