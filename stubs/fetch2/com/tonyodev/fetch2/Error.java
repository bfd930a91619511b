// Stand-in for Fetch2 (com.tonyodev.fetch2.Error): why a download failed.
package com.tonyodev.fetch2;

/**
 * Fetch2 has many more errors than these.
 */
public enum Error {
    NONE, UNKNOWN, REQUEST_NOT_SUCCESSFUL
}
