/*
 * Wraps a user's followed-by edge, which stays null when it is not set.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class User(
    var edge_followed_by: EdgeFollowedBy?
)
