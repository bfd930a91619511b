/*
 * Pairs an owner's id with a username; either may be null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class Owner(
    var id: String?,
    var username: String?
)
