/*
 * Wraps a user's follow edge, which stays null when it is not set.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class UserXXX(
    var edge_follow: EdgeFollow?
)
