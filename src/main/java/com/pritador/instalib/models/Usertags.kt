/*
 * Wraps a nullable list of In entries; backticks are needed because in is a Kotlin keyword.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class Usertags(
    var `in`: List<In>?
)
