/*
 * Holds the same profile fields as InstaUserMetadataModel plus a mediaId, tying a user snapshot to
 * one media item; its flags default to false.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class MediaDeletedUserModel {
    var userId: Long? = null
    var userName: String? = null
    var fullName: String? = null
    var profilePictureUrl: String? = null
    var isPrivate: Boolean? = false
    var isVerified: Boolean? = false
    var isAccountDeletedOrDisabled: Boolean? = false
    var mediaId: String? = null
}
