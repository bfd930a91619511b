/*
 * Mutable holder for one timeline page (media items, feed items, a result count and paging
 * values); every property has a default, so Kotlin also emits a no-argument constructor and an
 * instance can start empty.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class TimelineModel(

    var items: List<Media>? = null,
    var feed_items: List<TimelineFeedItem>? = null,
    var num_results: Int = 0,
    var more_available: Boolean = false,
    var auto_load_more_enabled: Boolean = false,
    var is_direct_v2_enabled: Boolean = false,
    var next_max_id: String? = null,
    var view_state_version: String? = null,
    var client_feed_changelist_applied: Boolean = false,
    var request_id: String? = null,
    var status: String? = null
)
