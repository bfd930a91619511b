/*
 * Holds one highlight item's media fields as mutable properties; unlike HighlightReelModel it is
 * not Serializable.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class HightlightItemModel {

    var id: String? = null
    var title: String? = null
    var sourceUrl: String? = null
    var thumbnailUrl: String? = null
    var isVideo: Boolean? = false
    var videoDuration: Float? = 0f
    /**
     * Both timestamps are non-null and default to 0, so an unset time reads as 0 rather than null.
     */
    var timestamp: Long = 0
    var expiryTimestamp: Long = 0
    var __typename: String? = null

}
