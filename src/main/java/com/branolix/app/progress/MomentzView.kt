/*
 * Pairs a view with its display duration in seconds and a story item.
 */
package com.branolix.app.progress

import android.view.View
import com.pritador.instalib.models.StoryItemModel

data class MomentzView(
    val view: View, val durationInSeconds: Double, val user: StoryItemModel?
)
