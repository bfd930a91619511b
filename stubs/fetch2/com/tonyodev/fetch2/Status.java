// Stand-in for Fetch2 (com.tonyodev.fetch2.Status): the state of a download.
package com.tonyodev.fetch2;

/**
 * Fetch2 also has NONE, ADDED, PAUSED and CANCELLED.
 */
public enum Status {
    QUEUED, DOWNLOADING, COMPLETED, FAILED, REMOVED, DELETED
}
