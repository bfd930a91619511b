/*
 * Links a media item's id and shortcode to its liked-by edge; every field may be null.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class ShortcodeMedia(
    var edge_liked_by: EdgeLikedBy?,
    var id: String?,
    var shortcode: String?
)
