package com.pritador.instalib.repositories

import androidx.lifecycle.t

/**
 * This is not suspending and does not switch threads, so the caller picks the thread that data.p
 * runs on.
 */
internal fun updateYouMostLikedUsers(data: t<List<YouMostLikedUserModel>?>, user: List<YouMostLikedUserModel>) {
    data.p(user)
}
