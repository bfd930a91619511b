// Stand-in for Fetch2 (com.tonyodev.fetch2.Fetch): a download queue over OkHttp. Requests are kept in the
// namespace's database, downloaded on background threads (highest priority first, then in enqueue order)
// into their file path or content uri, and reported to the listeners on the main thread. Downloads the app's
// end cut off are started again when the next instance opens the namespace.
package com.tonyodev.fetch2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.database.DownloadDatabase;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.MutableExtras;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This stub only enqueues, lists a group, deletes, removes, takes listeners and closes. Fetch2
 * also pauses, resumes, cancels and retries downloads, and it answers many more queries.
 */
public class Fetch {

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final Map<String, Fetch> OPEN = new HashMap<>();

    private final String namespace;
    private final Context context;
    private final DownloadDatabase database;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Integer, Download> downloads = new ConcurrentHashMap<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    /** Runs the downloads, as many at once as the configuration allows. */
    private final ThreadPoolExecutor downloadPool;
    /** Runs the queue's bookkeeping (enqueue, queries, delete, remove) one call at a time, in call order. */
    private final ThreadPoolExecutor statePool;

    private interface Notice {
        void send(FetchListener listener);
    }

    private Fetch(FetchConfiguration configuration) {
        namespace = configuration.getNamespace();
        context = configuration.getAppContext();
        database = new DownloadDatabase(context, configuration.getNamespace());
        int limit = configuration.getConcurrentLimit();
        downloadPool = new ThreadPoolExecutor(limit, limit, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        downloadPool.allowCoreThreadTimeOut(true);
        statePool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        statePool.allowCoreThreadTimeOut(true);
        statePool.execute(this::restore);
    }

    /** The open instance of the configuration's namespace, made now if there is none. */
    public static synchronized Fetch getInstance(FetchConfiguration configuration) {
        Fetch fetch = OPEN.get(configuration.getNamespace());
        if (fetch == null) {
            fetch = new Fetch(configuration);
            OPEN.put(configuration.getNamespace(), fetch);
        }
        return fetch;
    }

    /** Queues the requests; func (may be null) gets each request with Error.NONE once they are stored. */
    public Fetch enqueue(List<? extends Request> requests, Func<List<Pair<Request, Error>>> func) {
        List<Request> copy = new ArrayList<>(requests);
        statePool.execute(() -> {
            List<Pair<Request, Error>> result = new ArrayList<>();
            for (Request request : copy) {
                // REPLACE_EXISTING: an earlier download with the same url and file gives way
                Task earlier = tasks.remove(request.getId());
                if (earlier != null) earlier.cancel();
                Download download = new Download(request, System.currentTimeMillis());
                downloads.put(download.getId(), download);
                database.save(download.getId(), toRow(download));
                start(download);
                result.add(new Pair<>(request, Error.NONE));
            }
            if (func != null) mainHandler.post(() -> func.call(result));
        });
        return this;
    }

    /** Every download of the group, oldest first, to func on the main thread. */
    public Fetch getDownloadsInGroup(int group, Func<List<Download>> func) {
        statePool.execute(() -> {
            List<Download> result = new ArrayList<>();
            for (Download download : downloads.values()) {
                if (download.getGroup() == group) result.add(download.copy());
            }
            result.sort(Comparator.comparingLong(Download::getCreated));
            mainHandler.post(() -> func.call(result));
        });
        return this;
    }

    /** Stops the download, forgets it and deletes its file. */
    public Fetch delete(int id) {
        statePool.execute(() -> drop(id, true));
        return this;
    }

    /** Stops the download and forgets it; its file stays. */
    public Fetch remove(int id) {
        statePool.execute(() -> drop(id, false));
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Stops every download; the unfinished ones start again when the namespace is next opened. */
    public void close() {
        synchronized (Fetch.class) {
            OPEN.remove(namespace, this);
        }
        statePool.shutdown();
        for (Task task : tasks.values()) task.cancel();
        downloadPool.shutdownNow();
        listeners.clear();
    }

    private void restore() {
        for (DownloadDatabase.Row row : database.getAll()) {
            Request request = new Request(row.url, row.file);
            request.setGroupId(row.group);
            request.setPriority(Priority.valueOf(row.priority));
            // The network type is stored here but never checked, so a download starts even with no
            // connection. Fetch2 holds a download back until the network type it asks for is
            // available, and tells listeners through onWaitingNetwork.
            request.setNetworkType(NetworkType.valueOf(row.networkType));
            request.setTag(row.tag);
            request.setExtras(new MutableExtras(row.extras));
            request.setEnqueueAction(EnqueueAction.valueOf(row.enqueueAction));
            Download download = new Download(request, row.created);
            download.status = Status.valueOf(row.status);
            download.error = Error.valueOf(row.error);
            download.downloaded = row.downloaded;
            download.total = row.total;
            downloads.put(download.getId(), download);
            if (download.status == Status.QUEUED || download.status == Status.DOWNLOADING) {
                download.status = Status.QUEUED;
                start(download);
            }
        }
    }

    private void start(Download download) {
        Task task = new Task(download);
        tasks.put(download.getId(), task);
        downloadPool.execute(task);
    }

    private void drop(int id, boolean deleteFile) {
        Download download = downloads.remove(id);
        if (download == null) return;
        Task task = tasks.remove(id);
        if (task != null) task.cancel();
        database.delete(id);
        if (deleteFile) deleteFile(download.getFile());
        download.status = deleteFile ? Status.DELETED : Status.REMOVED;
        Download snapshot = download.copy();
        tell(deleteFile ? l -> l.onDeleted(snapshot) : l -> l.onRemoved(snapshot));
    }

    private void deleteFile(String file) {
        try {
            if (file.startsWith("content://")) {
                context.getContentResolver().delete(Uri.parse(file), null, null);
            } else {
                new File(file.startsWith("file://") ? Uri.parse(file).getPath() : file).delete();
            }
        } catch (RuntimeException ignored) {
            // a file the app may no longer touch stays; the download is forgotten all the same
        }
    }

    private OutputStream openOutput(String file) throws IOException {
        if (file.startsWith("content://")) {
            OutputStream out = context.getContentResolver().openOutputStream(Uri.parse(file), "wt");
            if (out == null) throw new IOException("cannot write " + file);
            return out;
        }
        File target = new File(file.startsWith("file://") ? Uri.parse(file).getPath() : file);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        return new FileOutputStream(target);
    }

    /**
     * Listeners of this stub hear only of progress, completion, errors, removal and deletion.
     * Fetch2 also reports a download being added, queued, started, paused, resumed or cancelled.
     */
    private void tell(Notice notice) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) notice.send(listener);
        });
    }

    private static DownloadDatabase.Row toRow(Download download) {
        DownloadDatabase.Row row = new DownloadDatabase.Row();
        row.url = download.getUrl();
        row.file = download.getFile();
        row.group = download.getGroup();
        row.priority = download.getPriority().name();
        row.networkType = download.request.getNetworkType().name();
        row.tag = download.getTag();
        row.extras = download.getExtras().getMap();
        row.status = download.status.name();
        row.error = download.error.name();
        row.downloaded = download.downloaded;
        row.total = download.total;
        row.created = download.created;
        row.enqueueAction = download.request.getEnqueueAction().getValue();
        return row;
    }

    private final class Task implements Runnable, Comparable<Task> {
        private final Download download;
        private final long order = sequence.getAndIncrement();
        private boolean cancelled;
        private Call call;

        Task(Download download) {
            this.download = download;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.download.getPriority().compareTo(download.getPriority());
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        synchronized void cancel() {
            cancelled = true;
            if (call != null) call.cancel();
        }

        /** Stores the new state unless the download was cancelled meanwhile; false when it was. */
        private synchronized boolean update(Status status, Error error) {
            if (cancelled) return false;
            download.status = status;
            download.error = error;
            database.save(download.getId(), toRow(download));
            return true;
        }

        @Override
        public void run() {
            try {
                synchronized (this) {
                    if (cancelled) return;
                    call = client.newCall(new okhttp3.Request.Builder().url(download.getUrl()).build());
                }
                // Every run starts from byte zero and truncates the target ("wt" for a content
                // uri, a non-appending FileOutputStream for a path). Fetch2 resumes a partly
                // written file with a range request instead.
                download.downloaded = 0;
                if (!update(Status.DOWNLOADING, Error.NONE)) return;
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail(Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + response.code()));
                        return;
                    }
                    download.total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = openOutput(download.getFile())) {
                        copy(in, out);
                    }
                }
                if (download.total < 0) download.total = download.downloaded;
                if (!update(Status.COMPLETED, Error.NONE)) return;
                Download snapshot = download.copy();
                tell(l -> l.onCompleted(snapshot));
            } catch (IOException | RuntimeException e) {
                fail(Error.UNKNOWN, e);
            } finally {
                tasks.remove(download.getId(), this);
            }
        }

        private void copy(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[8192];
            long start = System.nanoTime();
            long lastReport = start;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                download.downloaded += n;
                long now = System.nanoTime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS * 1_000_000) {
                    lastReport = now;
                    long perSecond = download.downloaded * 1_000_000_000 / Math.max(1, now - start);
                    long eta = download.total > 0 && perSecond > 0
                            ? (download.total - download.downloaded) * 1000 / perSecond : -1;
                    Download snapshot = download.copy();
                    tell(l -> l.onProgress(snapshot, eta, perSecond));
                }
            }
        }

        private void fail(Error error, Throwable throwable) {
            if (!update(Status.FAILED, error)) return;
            Download snapshot = download.copy();
            tell(l -> l.onError(snapshot, error, throwable));
        }
    }
}
