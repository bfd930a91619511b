/*
 * Holds a following-list response: a nullable status string and a nullable DataXXXX payload.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class FollowingListResponseModel(

	var data: DataXXXX?,
	var status: String?
)
