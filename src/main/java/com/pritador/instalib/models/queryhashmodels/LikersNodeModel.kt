/*
 * One liker's profile: Long id, username, full name, picture URL and four Boolean flags, all
 * nullable, so every read needs a null check.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class LikersNodeModel(

	var followed_by_viewer: Boolean?,
	var full_name: String?,
	var id: Long?,
	var is_private: Boolean?,
	var is_verified: Boolean?,
	var profile_pic_url: String?,
	var requested_by_viewer: Boolean?,
	var username: String?
)
