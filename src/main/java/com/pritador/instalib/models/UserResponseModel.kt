package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * accounts/current_user: the signed-in account.
 */
@Keep
data class UserResponseModel(
    var status: String?,
    var user: FriendModel?
)
