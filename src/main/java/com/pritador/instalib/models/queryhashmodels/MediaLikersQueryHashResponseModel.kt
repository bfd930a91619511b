/*
 * Holds one response as a nullable data payload and a nullable status string, both reassignable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class MediaLikersQueryHashResponseModel(
    var data: DataX?,
    var status: String?
)
