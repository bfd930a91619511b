/*
 * Pairs a search result's position with its short user record; either may be null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class UserTopSearchUserModel(
    var position: Int?,
    var user: UserShort?
)
