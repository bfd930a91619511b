/*
 * Holds a status string and a nullable list of UserShort entries.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class LeastInteractedFollowersResponseModel(
    var status: String?,
    var users: List<UserShort>?
)
