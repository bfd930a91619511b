// Stand-in for Fetch2 (com.tonyodev.fetch2.NetworkType): the network a download may use.
package com.tonyodev.fetch2;

/**
 * Fetch2 also has WIFI_ONLY, UNMETERED and GLOBAL_OFF.
 */
public enum NetworkType {
    ALL
}
