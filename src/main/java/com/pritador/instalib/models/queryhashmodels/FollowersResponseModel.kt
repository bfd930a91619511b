/*
 * Holds a followers response: a nullable status string and a nullable Data payload.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class FollowersResponseModel(

	var data: Data?,
	var status: String?
)
