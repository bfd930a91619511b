package com.branolix.app.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.app.AppCompatActivity
import com.pritador.instalib.models.FeedNodeModel
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Request

/**
 * BaseActivity's download engine over Fetch2. The requests of one post are enqueued together under a
 * guid; when each of them has ended (done or failed) the activity's callback runs once. A finished
 * download into a pending MediaStore entry is published (IS_PENDING cleared), so galleries show it.
 * The queue is shared by every activity; each helper listens to it while its activity lives.
 */
class ActivityHelper {
    /** The download queue, null until initialize. */
    var fetch: Fetch? = null
        private set
    private var contentResolver: ContentResolver? = null
    private var onPostDownloaded: (() -> Unit)? = null

    /** Per guid, the ids of that post's requests that have not ended yet. */
    private val pending = LinkedHashMap<String, MutableSet<Int>>()

    private val listener = object : AbstractFetchListener() {
        override fun onCompleted(download: Download) {
            publish(download)
            ended(download)
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            Log.w("ActivityHelper", "download failed: ${download.url} ($error)", throwable)
            ended(download)
        }
    }

    fun getDownloader(): Fetch? = fetch

    fun initialize(activity: AppCompatActivity, contentResolver: ContentResolver, onPostDownloaded: () -> Unit) {
        this.contentResolver = contentResolver
        this.onPostDownloaded = onPostDownloaded
        // At most 3 downloads run at once in this namespace.
        val fetch = Fetch.getInstance(
            FetchConfiguration.Builder(activity)
                .setNamespace(NAMESPACE)
                .setDownloadConcurrentLimit(3)
                .build()
        )
        // Each helper adds its own listener. It is removed on destroy, so a destroyed activity's
        // callback is not called.
        fetch.addListener(listener)
        this.fetch = fetch
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                fetch.removeListener(listener)
                // Downloads still running then no longer count toward any post, and their end is
                // not reported.
                pending.clear()
            }
        })
    }

    /** Enqueues the requests of one post; guid tells this post's requests from other posts'. */
    fun enqueue(requests: List<Request>, guid: String) {
        val fetch = this.fetch ?: return
        // An empty list records no guid, so no post waits with nothing to download.
        if (requests.isEmpty()) return
        // Enqueuing again with the same guid replaces its set of ids; a duplicate request id in
        // one post counts once.
        pending[guid] = requests.mapTo(HashSet()) { it.id }
        fetch.enqueue(requests, null)
    }

    private fun publish(download: Download) {
        val uri = download.fileUri
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        try {
            contentResolver?.update(uri, values, null, null)
        } catch (e: Exception) {
            Log.w("ActivityHelper", "cannot publish $uri", e)
        }
    }

    private fun ended(download: Download) {
        // The predicate runs on every entry, so the id is removed from each post that holds it. A
        // post is finished when that removal empties its set. Example: with {a:[1,2], b:[3]}, id 3
        // ending finishes b and leaves a unchanged.
        val finished = pending.filterValues { ids -> ids.remove(download.id) && ids.isEmpty() }.keys
        if (finished.isEmpty()) return
        pending.keys.removeAll(finished)
        // One callback per ended download that finishes at least one post, even if it finishes
        // several.
        onPostDownloaded?.invoke()
    }

    companion object {
        private const val NAMESPACE = "BranolixDownloads"

        /** Posts sharePost waits to share until their download has ended. */
        val postQueue: MutableList<FeedNodeModel?> = mutableListOf()
    }
}
