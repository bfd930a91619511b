// Stand-in for Fetch2 (com.tonyodev.fetch2.FetchListener): what Fetch tells its listeners, on the main thread.
package com.tonyodev.fetch2;

/**
 * Fetch2's listener has more calls, such as onQueued, onStarted, onPaused and onCancelled.
 */
public interface FetchListener {

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
