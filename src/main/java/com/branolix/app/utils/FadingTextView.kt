package com.branolix.app.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that changes its line with a fade: the shown text fades out, the new one fades in
 * (the first analysis screen's progress lines).
 */
class FadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun showText(text: CharSequence) {
        // Cancelling stops a fade in progress before its end action runs, so only the latest text
        // is set.
        animate().cancel()
        animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction {
            setText(text)
            animate().alpha(1f).setDuration(FADE_MILLIS).start()
        }.start()
    }

    private companion object {
        /**
         * Each change takes 600 ms: 300 ms to fade out and 300 ms to fade in.
         */
        const val FADE_MILLIS = 300L
    }
}
