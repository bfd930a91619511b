// Stand-in for Fetch2 (com.tonyodev.fetch2.Download): the state of one queued, running or finished download.
package com.tonyodev.fetch2;

import android.net.Uri;

import com.tonyodev.fetch2core.Extras;

import java.io.File;

public class Download {

    final Request request;
    volatile Status status = Status.QUEUED;
    volatile Error error = Error.NONE;
    volatile long downloaded;
    volatile long total = -1;
    final long created;

    Download(Request request, long created) {
        this.request = request;
        this.created = created;
    }

    /** A snapshot for listeners, so the download thread can go on changing this one. */
    Download copy() {
        Download copy = new Download(request, created);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    /** A content: or file: uri as given, a plain path as a file: uri. */
    public Uri getFileUri() {
        String file = request.getFile();
        if (file.startsWith("content://") || file.startsWith("file://")) return Uri.parse(file);
        return Uri.fromFile(new File(file));
    }

    public int getGroup() {
        return request.getGroupId();
    }

    public Priority getPriority() {
        return request.getPriority();
    }

    public String getTag() {
        return request.getTag();
    }

    public Extras getExtras() {
        return request.getExtras();
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** -1 while the size is not known. */
    public long getTotal() {
        return total;
    }

    /** Percent done; -1 while the size is not known. */
    public int getProgress() {
        if (status == Status.COMPLETED) return 100;
        if (total <= 0) return -1;
        return (int) (downloaded * 100 / total);
    }

    public long getCreated() {
        return created;
    }
}
