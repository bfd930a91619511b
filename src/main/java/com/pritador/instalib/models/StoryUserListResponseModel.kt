package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * feed/reels_tray: the accounts with active stories.
 */
@Keep
data class StoryUserListResponseModel(
    var status: String?,
    var tray: List<Tray>?
)
