/*
 * A mutable pair of a status string and a friend model, both nullable.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class FriendDetailResponseModel(
    var status : String?,
    var user : FriendModel?
)
