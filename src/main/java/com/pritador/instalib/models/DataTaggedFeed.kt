/*
 * Wraps an optional UserTaggedFeed in its single user field.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class DataTaggedFeed(
    var user: UserTaggedFeed?
)
