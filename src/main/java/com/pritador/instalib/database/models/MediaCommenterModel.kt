/*
 * One comment by a user on a media item, keyed by comment id and user id, with an isDelete flag
 * that defaults to false.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class MediaCommenterModel {
    var commentId: Long = 0
    var userId: Long = 0
    var commentText: String? = null
    var mediaId: String? = null
    var createdAt: Long? = 0L
    var ownerUserId: Long? = null
    var isDelete: Boolean? = false
}
