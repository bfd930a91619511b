package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One entry of feed/timeline's feed_items.
 */
@Keep
data class TimelineFeedItem(
    var media_or_ad: MediaItemModel?
)
