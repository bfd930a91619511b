/*
 * Mutable item holding a count, a title, an icon Int and two color strings.
 */
package com.branolix.app.models

import androidx.annotation.Keep

@Keep
data class FollowerDataItemModel(
    var count: Int = 0,
    var title: String = "",
    var icon: Int = 0,
    var colorBack: String = "",
    var colorIn: String = ""
)
