/*
 * Pairs a nullable FriendshipStatus with a nullable status string; neither has a default, so both
 * must be passed.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep
import com.pritador.instalib.models.queryhashmodels.FriendshipStatus

@Keep
data class UnfollowResponseModel(

    var friendship_status: FriendshipStatus?,
    var status: String?
)
