package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class UnfollowResponseModel(

    var friendship_status: FriendshipStatus?,
    var status: String?
)
