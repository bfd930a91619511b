/*
 * Serializable record that an owner account bookmarked another user, identified by both user ids.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class EngagedUserBookmarkedModel : Serializable {
    var uid = 0

    var ownerUserId: Long? = null
    var userId: Long? = null
}
