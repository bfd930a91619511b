/*
 * Holds a media-detail response: a nullable status string and a nullable DataXX payload.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class MediaDetailResponseModel(

	var data: DataXX?,
	var status: String?
)
