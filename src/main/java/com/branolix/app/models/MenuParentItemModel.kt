/*
 * Groups MenuItemModel entries under a title; the list starts empty.
 */
package com.branolix.app.models

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class MenuParentItemModel {
    var title: String = ""
    var menus = ArrayList<MenuItemModel>()
}
