package com.branolix.app.progress

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.branolix.app.R
import com.branolix.app.utils.DensityUtils
import kotlin.math.abs

/**
 * Plays story pages in [container]: one StoryProgressBar segment per page in a row along the top, and
 * one page shown at a time for its duration, then the next. A tap on the left third of the screen goes
 * back a page, any other tap forward. The listener hears each page as it comes up (onItemClick, with
 * its position, so it can load the page's media) and the end of the last page (onClose).
 */
class StoryController(
    context: Context,
    private val pages: List<MomentzView>,
    private val container: ConstraintLayout,
    private val listener: MomentzListener,
    @DrawableRes progressDrawable: Int = R.drawable.story_progress
) : ProgressListener {

    /** Holds the page shown; a tap on it (the page's own touch handling, such as zoom, goes on) turns the page. */
    private val pageFrame = object : FrameLayout(context) {
        // Movement beyond the system touch slop counts as a swipe or pinch, not a tap.
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                // A tap is an ACTION_UP within touch slop of its ACTION_DOWN on both axes.
                MotionEvent.ACTION_UP -> if (abs(event.x - downX) < touchSlop && abs(event.y - downY) < touchSlop) {
                    // Example: with a width of 1080, an x below 360 goes back.
                    val back = event.x < width / 3f
                    // Posted, so the page is swapped after this event has reached it, not while it
                    // is being dispatched.
                    post { show(if (back) current - 1 else current + 1) }
                }
            }
            // Every event still goes to the page. Returning true keeps the rest of the gesture
            // coming to this frame.
            super.dispatchTouchEvent(event)
            return true
        }
    }
    /**
     * Segment i belongs to page i; a segment reports its completion by that index.
     */
    private val segments = pages.mapIndexed { index, page ->
        StoryProgressBar(context, index, page.durationInSeconds, this, progressDrawable)
    }
    /**
     * -1 until start(); getOrNull makes resume and setPlaybackEnabled do nothing until then.
     */
    private var current = -1
    private var playbackEnabled = true

    init {
        container.addView(pageFrame, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val margin = DensityUtils.dpToPx(8f, context)
        row.setPadding(margin, margin, margin, 0)
        segments.forEach { row.addView(it) }
        container.addView(row, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Shows the first page. */
    fun start() {
        show(0)
    }

    /** Plays on: the current page's segment continues from where it was paused. */
    fun resume() {
        playbackEnabled = true
        segments.getOrNull(current)?.resumeAnimation()
    }

    /**
     * false pauses the current page's segment; true allows playing again, and resume() (or the next
     * page) then continues.
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
        if (!enabled) segments.getOrNull(current)?.pauseAnimation()
    }

    /** Gives page [index] its real duration (a video's, once known) and restarts its segment. */
    fun setItemDuration(index: Int, durationInSeconds: Double) {
        val segment = segments.getOrNull(index) ?: return
        segment.restart(durationInSeconds)
        // Only the page on screen plays. A new duration for another page leaves its segment
        // paused, and show() starts it when that page comes up.
        if (!playbackEnabled || index != current) segment.pauseAnimation()
    }

    /**
     * Completions of segments not on screen are ignored.
     */
    override fun onSegmentComplete(segmentIndex: Int) {
        if (segmentIndex == current) show(current + 1)
    }

    private fun show(index: Int) {
        // Going past the last page closes, also on a forward tap on the last page.
        if (index >= pages.size) {
            listener.onClose()
            return
        }
        // A back tap on the first page (index -1) restarts page 0.
        val target = index.coerceAtLeast(0)
        // Segments before the page shown are full, those after it empty.
        segments.forEachIndexed { i, segment ->
            segment.cancelAnimation()
            segment.progress = if (i < target) 100 else 0
        }
        current = target
        val view = pages[target].view
        pageFrame.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        pageFrame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        segments[target].startAnimation()
        // With playback disabled, the new page's segment starts paused.
        if (!playbackEnabled) segments[target].pauseAnimation()
        // Called every time a page comes up, including when the same page restarts.
        listener.onItemClick(view, this, target)
    }
}
