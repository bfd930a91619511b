/*
 * Links a liking user to a media item and an owner account; uid is the only non-nullable field.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class MediaLikerModel {
    var uid: Long = 0
    var userId: Long? = null

    var mediaId: String? = null

    var ownerUserId: Long? = null
    var isDelete: Boolean? = false
}
