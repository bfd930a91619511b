/*
 * A serializable container for one page of feed items, with a next-page flag and an end cursor,
 * plus user id, name, full name and profile picture fields.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class FeedModel : Serializable {
    /**
     * Nullable but starts as false, so an unset value reads as "no next page" rather than null.
     */
    var hasNextPage : Boolean? = false
    var endCursor : String? = null
    var feedItems : ArrayList<FeedNodeModel>? = null

    var userId : String? = null
    var userName : String? = null
    var userFullName : String? = null
    var userProfilePicture : String? = null
    var userProfilePictureHd : String? = null
}
