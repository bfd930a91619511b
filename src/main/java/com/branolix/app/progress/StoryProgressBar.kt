/*
 * Draws one horizontal progress segment that an ObjectAnimator fills up to 100 over a given number
 * of seconds, then reports its segmentIndex to the ProgressListener. Callers begin with
 * startAnimation, can then pause, resume or cancel it, and can restart it with a new duration. The
 * started flag keeps resume from acting before the first start.
 */
package com.branolix.app.progress

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.branolix.app.utils.DensityUtils

class StoryProgressBar(
    context: Context,
    private val segmentIndex: Int,
    private var durationSeconds: Double,
    private val timeWatcher: ProgressListener,
    @DrawableRes private var progressDrawableRes: Int
) : ProgressBar(context, null, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    /**
     * The start value is read once, when this field initializes, so every run animates from that
     * same value up to 100.
     */
    private val animator: ObjectAnimator = ObjectAnimator.ofInt(this, "progress", progress, 100)
    /**
     * Set only after the first start; resumeAnimation does nothing until then.
     */
    private var started: Boolean = false

    init {
        setupProgressBar()
    }

    private fun setupProgressBar() {
        // Weight 1 splits the row's spare space among weighted segments, and each segment is
        // followed by a 5 dp gap.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            marginEnd = DensityUtils.dpToPx(5f, context)
        }

        // A max of 100 matches the animator's end value, so a finished run shows a full bar.
        max = 100
        progress = 0
        layoutParams = params
        progressDrawable = ContextCompat.getDrawable(context, progressDrawableRes)
    }

    fun cancelAnimation() {
        animator.cancel()
    }

    fun restart(durationSeconds: Double) {
        this.durationSeconds = durationSeconds
        // Cancelling first stops the old run before the new duration is applied.
        cancelAnimation()
        startAnimation()
    }

    fun pauseAnimation() {
        animator.pause()
    }

    fun resumeAnimation() {
        if (started) {
            animator.resume()
        }
    }

    fun startAnimation() {
        // Each call adds a new listener; the cancel callback removes all listeners from the
        // animator.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                timeWatcher.onSegmentComplete(segmentIndex)
            }
            override fun onAnimationCancel(animation: Animator?) {
                animation?.removeAllListeners()
            }
        })
        // Converts seconds to milliseconds, truncating: 2.5 s becomes 2500 ms, and 0.0004 s
        // becomes 0.
        animator.duration = (durationSeconds * 1000).toLong()
        animator.start()
        started = true
    }
}
