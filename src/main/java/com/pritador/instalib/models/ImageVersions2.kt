/*
 * Wraps a nullable list of Candidate entries and compares by value as a data class.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class ImageVersions2(
    var candidates: List<Candidate>?
)
