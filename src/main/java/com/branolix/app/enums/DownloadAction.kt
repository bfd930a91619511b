/*
 * Actions offered on a downloaded item: share, repost or delete.
 */
package com.branolix.app.enums

enum class DownloadAction {
    SHARE,
    REPOST,
    DELETE
}
