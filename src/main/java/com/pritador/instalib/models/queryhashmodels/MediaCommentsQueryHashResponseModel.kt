/*
 * Holds a media-comments response: a nullable status string and a nullable DataCommentsModel
 * payload.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class MediaCommentsQueryHashResponseModel(

	var data: DataCommentsModel?,
	var status: String?
)
