/*
 * Holds a promotion's title, subtitle, icon URL and link as nullable strings.
 */
package com.branolix.app.models

class DashboardPromotionModel {
    var title: String? = null
    var subTitle: String? = null
    var iconUrl: String? = null
    var url: String? = null
}
