/*
 * Serializable user record for a location listing, holding names, image links, a post shortcode
 * and follow and private flags.
 */
package com.pritador.instalib.models

import android.graphics.Bitmap

import java.io.Serializable

class LocationUserObject : Serializable {
    var faved: Boolean? = null
    var realName: String? = null
    var userName: String? = null
    var image: String? = null
    var fullSizeImage: String? = null
    var postShortcode: String? = null
    var userLastUpdate: Long? = null
    var userId: String? = null
    /**
     * Transient, so Java serialization skips the bitmap and it comes back null after
     * deserializing.
     */
    @Transient var bitmap: Bitmap? = null
    var isFollowing: Boolean = false
    var isPrivate: Boolean = false

    fun UserObject() {

    }
}
