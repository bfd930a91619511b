/*
 * Supplies a rounded-rectangle view outline from the background's bounds, shrunk around the center
 * by the two fractions and moved vertically by offsetY.
 */
package com.branolix.app.utils

import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(
        private val radius: Float,
        private var widthFraction: Float,
        private var heightFraction: Float,
        private var offsetY: Int
) : ViewOutlineProvider() {
    /**
     * This Rect is reused across calls. With no view or background it keeps the previous bounds,
     * which are then shrunk and shifted again.
     */
    private val bounds = Rect()

    override fun getOutline(view: View?, outline: Outline?) {
        if (view != null) {
            val background: Drawable? = view.background
            background?.copyBounds(bounds)
        }
        RectUtils.inset(bounds, widthFraction, heightFraction)
        bounds.offset(0, offsetY)
        if (outline != null) {
            outline.setRoundRect(bounds, radius)
        }
    }
}
