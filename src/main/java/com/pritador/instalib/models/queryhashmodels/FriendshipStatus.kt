/*
 * Six nullable Boolean flags about one user; callers must null-check each flag before reading it.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class FriendshipStatus(

	var following: Boolean?,
	var incoming_request: Boolean?,
	var is_bestie: Boolean?,
	var is_private: Boolean?,
	var is_restricted: Boolean?,
	var outgoing_request: Boolean?
)
