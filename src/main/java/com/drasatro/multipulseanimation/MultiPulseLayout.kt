/*
 * Draws concentric circles that expand and fade behind a ConstraintLayout's children. XML
 * attributes set count, duration, color, paint style, start radius and stroke width. start()
 * builds one PulseDrawable and one endlessly repeating animator per pulse, with staggered start
 * delays, and plays them together. Each animator update resizes its pulse, and dispatchDraw paints
 * all pulses before the children.
 */
package com.drasatro.multipulseanimation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.branolix.app.R.styleable as Styleable

class MultiPulseLayout : ConstraintLayout {

    private val animValueHolder = AnimValueHolder()

    private val pulses = mutableListOf<PulseDrawable>()

    /**
     * Only the first pulse gets this callback, so its invalidateSelf posts a redraw of the whole
     * view, and the other pulses are painted in that same pass.
     */
    private val callback: DrawableCallback = DrawableCallback()

    private var animatorSet = AnimatorSet()

    private var purseCount = 1

    private var duration = 1000L

    private var purseColor = Color.RED

    private var paintStyle = Paint.Style.FILL

    private var startRadius = 0.0f

    private var strokeWidth = 0.0f

    private inner class DrawableCallback : Drawable.Callback {

        override fun invalidateDrawable(who: Drawable) = postInvalidate()

        override fun scheduleDrawable(who: Drawable, what: Runnable, delay: Long) {}

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, Styleable.MultiPulseLayout)
            purseCount = ta.getInt(Styleable.MultiPulseLayout_mpa_purse_count, 1)
            duration = ta.getInt(Styleable.MultiPulseLayout_mpa_duration, 1000).toLong()
            purseColor = ta.getColor(Styleable.MultiPulseLayout_mpa_purse_color, Color.RED)

            startRadius = ta.getDimension(Styleable.MultiPulseLayout_mpa_start_radius, 0f)
            strokeWidth = ta.getDimension(Styleable.MultiPulseLayout_mpa_stroke_width, 0f)
            // Attribute value 1 means stroke; 0 and any other value fall back to fill.
            paintStyle = when (ta.getInt(Styleable.MultiPulseLayout_mpa_paint_style, 0)) {
                0 -> Paint.Style.FILL
                1 -> Paint.Style.STROKE
                else -> Paint.Style.FILL
            }

            // Returns the TypedArray to the system; it must not be read after this.
            ta.recycle()
        }
    }

    private fun createAnimators() {
        reset()
        val animatorList = mutableListOf<Animator>()
        for (i in 0 until purseCount) {
            val pulse = PulseDrawable(purseColor, paintStyle, strokeWidth, startRadius)
            pulses.add(pulse)

            if (i == 0) {
                pulse.callback = callback
            }

            val animator = ObjectAnimator.ofFloat(animValueHolder, "animValue", 0f, 1f)

            // Spreads start times evenly over one cycle, e.g. 3 pulses at 1000 ms start at 0, 333
            // and 666 ms (integer division).
            val delay = duration * i / purseCount

            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.RESTART
            animator.startDelay = delay
            animator.addUpdateListener { valueAnimator ->
                val value = (valueAnimator.animatedValue as? Float) ?: 0f

                // Bounds come from the view's current size on each frame, so a resize is picked
                // up.
                pulse.update(Rect(0, 0, width, height), value)
            }
            animatorList.add(animator)
        }
        animatorSet = AnimatorSet()
        // The set's duration is applied to every child animator, so each cycle lasts duration ms.
        animatorSet.duration = duration
        animatorSet.playTogether(animatorList)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.also {
            for (pulse in pulses) {
                pulse.draw(it)
            }
        }
        // Pulses are drawn first so the layout's children appear on top of them.
        super.dispatchDraw(canvas)
    }

    fun reset() {
        animatorSet.cancel()
        animatorSet.childAnimations.clear()
        pulses.clear()
        postInvalidate()
    }

    fun start() {
        createAnimators()
        animatorSet.apply {
            cancel()
            start()
        }
    }
}
