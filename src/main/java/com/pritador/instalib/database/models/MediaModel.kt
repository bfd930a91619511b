/*
 * Mutable record of one media item: ids tying it to a poster and an owner account, a thumbnail
 * URL, status flags, a capture time, and nullable view, like and comment counts that start at
 * zero.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class MediaModel {
    var uid = 0

    /* Basic info */
    var mediaId: String? = null
    var shortcode: String? = null
    var userId: Long? = null
    var ownerUserId: Long? = null
    var type: String? = null

    var thumbnailUrl: String? = null

    /* Statuses */
    var isDeleted = false
    var isDelete: Boolean? = false
    var takenAt: Long? = 0L
    var isSaved = false
    var lastUpdateDate: Long = 0

    /* Stats */
    var viewCount: Int? = 0
    var likeCount: Int? = 0
    var commentCount: Int? = 0

    var isTaggedYou = false
}
