/*
 * A mutable pairing of a numeric id, which defaults to 0, with a friendship status.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep
import com.pritador.instalib.models.queryhashmodels.FriendshipStatus

@Keep
class FriendshipShowManyItemModel {
    var id: Long? = 0
    var friendship: FriendshipStatus? = null
}
