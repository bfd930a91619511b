/*
 * Non-null link between a tagged user, a media item and an owner account.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class MediaTaggedUsersModel {
    var uid: Int = 0
    var userId: Long = 0
    var mediaId: String = ""

    var ownerUserId: Long = 0
}
