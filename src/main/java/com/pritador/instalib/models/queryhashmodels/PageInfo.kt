/*
 * Pairs a nullable end cursor string with a nullable has-next-page flag.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class PageInfo(
    var end_cursor: String?,
    var has_next_page: Boolean?
)
