/*
 * Pairs a menu title with a MenuActionType value; both are mutable.
 */
package com.branolix.app.models

import androidx.annotation.Keep
import com.branolix.app.enums.MenuActionType

@Keep
class MenuItemModel(
    var title: String,
    var actionType: MenuActionType
)
