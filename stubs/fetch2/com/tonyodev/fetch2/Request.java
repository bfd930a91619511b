// Stand-in for Fetch2 (com.tonyodev.fetch2.Request): one file to download from a url into a file path or uri.
package com.tonyodev.fetch2;

import android.net.Uri;

import com.tonyodev.fetch2core.Extras;

import java.io.Serializable;
import java.util.Collections;

/**
 * Fetch2's Request also carries HTTP headers, added through addHeader, along with further options.
 * This stub's Request has no headers, so none are ever sent.
 */
public class Request implements Serializable {

    private final String url;
    private final String file;
    private int groupId;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;
    private String tag;
    private Extras extras = new Extras(Collections.<String, String>emptyMap());
    private EnqueueAction enqueueAction = EnqueueAction.REPLACE_EXISTING;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public Request(String url, Uri fileUri) {
        this(url, fileUri.toString());
    }

    /** The same url and file give the same id. */
    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public EnqueueAction getEnqueueAction() {
        return enqueueAction;
    }

    public void setEnqueueAction(EnqueueAction enqueueAction) {
        this.enqueueAction = enqueueAction;
    }
}
