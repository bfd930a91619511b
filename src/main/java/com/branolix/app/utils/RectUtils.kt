package com.branolix.app.utils

import android.graphics.Rect

object RectUtils {
    fun inset(rect: Rect, widthFraction: Float, heightFraction: Float) {
        insetByRatio(rect, widthFraction, heightFraction)
    }

    // Shrinks the rect around its center to the given fractions of its width and height.
    private fun insetByRatio(rect: Rect, widthFraction: Float, heightFraction: Float) {
        val insetWidth = rect.width() * widthFraction
        val insetHeight = rect.height() * heightFraction
        // For a 100-wide rect and fraction 0.8, insetWidth is 80 and dx is 10, leaving 10 on each
        // side.
        val dx = (rect.width() - insetWidth) / 2F
        val dy = (rect.height() - insetHeight) / 2F
        // Truncating to Int can make the result one pixel smaller than exact.
        rect.set(
                (rect.left + dx).toInt(), (rect.top + dy).toInt(),
                (rect.right - dx).toInt(), (rect.bottom - dy).toInt()
        )
    }
}
