/*
 * Holds one video entry's media, counts and owner details as mutable properties that are set after
 * construction, because the class has no constructor that takes them.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class IGTVModel {

    var id: String? = null
    var shortcode: String? = null
    var sourceUrl: String? = null
    var thumbnailUrl: String? = null
    var caption: String? = null
    var text: String? = null
    /**
     * These three are nullable but start as false, 0 and 0, so they are null only if set to null.
     */
    var isVideo: Boolean? = false
    var videoDuration: Float? = 0f
    var viewCount: Int? = 0
    var timestamp: Long = 0
    var commentCount: Int = 0
    var userId: Long? = null
    var userName: String? = null
    var fullName: String? = null
    var userProfilePicture: String? = null
    var __typename: String? = null

}
