package com.pritador.instalib.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * friendships/show: the signed-in user's relation to one account. Serializable, as it travels in the
 * "friendship" argument of the profile screen.
 */
@Keep
data class FriendshipShowResponseModel(
    var blocking: Boolean?,
    var followed_by: Boolean?,
    var following: Boolean?,
    var incoming_request: Boolean?,
    var is_bestie: Boolean?,
    var is_private: Boolean?,
    var is_restricted: Boolean?,
    var muting: Boolean?,
    var outgoing_request: Boolean?,
    var status: String?
) : Serializable
