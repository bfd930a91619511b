/*
 * A single circle whose radius and alpha follow a progress value from 0 to 1: it grows from
 * startRadius to half the smaller side of its bounds while fading from opaque to clear.
 */
package com.drasatro.multipulseanimation

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import kotlin.math.abs
import kotlin.math.min

internal class PulseDrawable(
    @ColorInt color: Int,
    paintStyle: Paint.Style,
    strokeWidth: Float?,
    private val startRadius: Float
) : Drawable() {
    private val paint = Paint()
    private var radius = 0f
    private var progress = 0f

    init {
        paint.isAntiAlias = true
        paint.style = paintStyle
        paint.color = color
        paint.strokeWidth = strokeWidth ?: 0f
    }

    fun update(bound: Rect, progress: Float) {
        bounds = bound
        // Progress 0 gives alpha 255, 0.5 gives 127, and 1 gives 0.
        paint.alpha = (abs(1 - progress) * 255).toInt()
        this.progress = progress
        // Example: 200x100 bounds and startRadius 10 at progress 0.5 give 10 + (50 - 10) * 0.5 =
        // 30; the half-side uses integer division.
        radius = startRadius + (min(bounds.width(), bounds.height()) / 2 - startRadius) * this.progress
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
    }

    /**
     * TRANSLUCENT 半透明
     * OPAQUE 不透明
     * TRANSPARENT 透明
     * */
    override fun getOpacity(): Int  = PixelFormat.TRANSLUCENT

    /**
     * Alpha is set only by update, so calls from outside have no effect.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
