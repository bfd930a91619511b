/*
 * Pairs a tagged User with nullable x and y values.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class TaggedUser(
    var user: User?,
    var x: Double?,
    var y: Double?
)
