/*
 * Holds one notification record: an optional owner user ID plus a notification type.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import com.pritador.instalib.enums.NotificationTypes

@Keep
class NotificationEntityModel(var ownerUserId: Long?, var type: NotificationTypes) {
    var uid = 0
}
