/*
 * Enumerates notification kinds, each with a fixed integer code that runs from 0 to 6 in
 * declaration order.
 */
package com.pritador.instalib.enums

import androidx.annotation.Keep

@Keep
enum class NotificationTypes(val type: Int) {
    NEW_FOLLOWERS(0),
    LOST_FOLLOWERS(1),
    BLOKCED_FOLLOWERS(2),
    NEW_MEDIA_LIKERS(3),
    NEW_MEDIA_COMMENTS(4),
    STALKERS(5),
    STORY_STALKERS(6)

}
