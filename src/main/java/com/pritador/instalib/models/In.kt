/*
 * Pairs a UserShort with a list of doubles and two time fields typed Any?, which accept any value.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class In(
    var duration_in_video_in_sec: Any?,
    var position: List<Double>?,
    var start_time_in_video_in_sec: Any?,
    var user: UserShort?
)
