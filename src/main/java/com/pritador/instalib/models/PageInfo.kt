/*
 * Carries an end cursor string and a next-page flag, both nullable.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class PageInfo(
    var end_cursor: String?,
    var has_next_page: Boolean?
)
