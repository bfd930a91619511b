/*
 * Immutable, non-null text plus a timestamp held as a String.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class FollowRequestItemModel(
    val text : String,
    val timestamp : String
)
