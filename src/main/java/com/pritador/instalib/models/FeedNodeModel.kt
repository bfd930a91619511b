/*
 * A serializable record for one feed item: ids and a shortcode link, width and height, media and
 * thumbnail URLs, like and comment counts, liked and saved flags, text, a timestamp and the
 * poster's details.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class FeedNodeModel : Serializable {
    var id : String? = null
    var shortcode : String? = null
    var shortcodeUrl : String? = null
    var dimenWidth = 0
    var dimenHeight = 0

    var sourceUrl : String? = null
    var thumbnailUrl : String? = null
    var isVideo : Boolean? = false
    /**
     * A list of this same type, so one item can hold child items; it stays null until something
     * assigns it.
     */
    var feedNodeModel : ArrayList<FeedNodeModel>? = null

    var likeCount = 0
    var liked : Boolean = false
    var saved : Boolean = false
    var commentCount : Int? = 0
    var text : String? = null
    var timestamp : Long? = 0

    var userName : String? = null
    var fullName : String? = null
    var userId : Long? = null
    var userProfilePicture : String? = null
    var __typename : String? = null
}
