// Stand-in for the rating dialog library com.hosseiniseyro.apprating (android-app-rating, not served here): a
// dialog with five stars, a note under them for the chosen rating, an optional comment box and up to three buttons,
// reporting through RatingDialogListener; and the launch rules of showRateDialogIfMeetsConditions, kept in
// SharedPreferences: monitor() counts launches from the install day, and the dialog shows once the launches,
// the days since install and the days since "later" (neutral) reach the Builder's numbers, until the user rates
// (positive) or declines (negative). The comment box is offered for ratings below the threshold.
package com.hosseiniseyro.apprating

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.hosseiniseyro.apprating.listener.RatingDialogListener
import java.util.concurrent.TimeUnit

class AppRatingDialog internal constructor(private val activity: Activity, private val settings: Settings) {
    private var targetFragment: Fragment? = null
    private val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Counts one launch; the first call also records the install day. */
    fun monitor() {
        val editor = prefs.edit()
        if (prefs.getLong(KEY_INSTALL_DATE, 0L) == 0L) editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply()
    }

    /** Shows the dialog when the launch rules allow it; says whether it did. */
    fun showRateDialogIfMeetsConditions(): Boolean {
        val now = System.currentTimeMillis()
        val meets = prefs.getBoolean(KEY_AGREE_SHOW, true) &&
            prefs.getInt(KEY_LAUNCH_TIMES, 0) >= settings.numberOfLaunches &&
            now - prefs.getLong(KEY_INSTALL_DATE, now) >= TimeUnit.DAYS.toMillis(settings.afterInstallDay.toLong()) &&
            now - prefs.getLong(KEY_REMIND_DATE, 0L) >= TimeUnit.DAYS.toMillis(settings.remindInterval.toLong())
        if (meets) show()
        return meets
    }

    /** The fragment that receives the callbacks instead of the activity (no result is delivered by code). */
    @Suppress("UNUSED_PARAMETER")
    fun setTargetFragment(fragment: Fragment, requestCode: Int) {
        targetFragment = fragment
    }

    private fun listener(): RatingDialogListener? =
        targetFragment as? RatingDialogListener ?: activity as? RatingDialogListener

    private fun color(res: Int): Int? = if (res == 0) null else ContextCompat.getColor(activity, res)

    private fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density).toInt()

    /** Shows the dialog now, whatever the launch rules say. */
    fun show(): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(settings.cancelable)
        dialog.setCanceledOnTouchOutside(settings.canceledOnTouchOutside)

        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(20), dp(24), dp(12))
            color(settings.dialogBackgroundColor)?.let { setBackgroundColor(it) }
        }
        fun text(value: String?, colorRes: Int, size: Float) = TextView(activity).apply {
            text = value
            textSize = size
            color(colorRes)?.let { setTextColor(it) }
            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        root.addView(text(settings.title, settings.titleTextColor, 20f).apply { setTypeface(typeface, Typeface.BOLD) })
        root.addView(text(settings.description, settings.descriptionTextColor, 15f))

        val stars = RatingBar(activity).apply {
            numStars = 5
            stepSize = 1f
            color(settings.starColor)?.let { progressTintList = ColorStateList.valueOf(it) }
        }
        root.addView(stars, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dp(12)
        })
        val note = text(null, settings.noteDescriptionTextColor, 15f).apply { gravity = Gravity.CENTER_HORIZONTAL }
        root.addView(note, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val comment = EditText(activity).apply {
            hint = settings.hint
            minLines = 3
            gravity = Gravity.TOP or Gravity.START
            visibility = View.GONE
            color(settings.commentTextColor)?.let { setTextColor(it) }
            color(settings.hintTextColor)?.let { setHintTextColor(it) }
            color(settings.commentBackgroundColor)?.let { setBackgroundColor(it) }
        }
        root.addView(comment, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(8) })

        val buttons = LinearLayout(activity).apply { gravity = Gravity.END }
        root.addView(buttons, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(12) })
        fun button(label: String?, onClick: () -> Unit): Button? {
            if (label.isNullOrEmpty()) return null
            return Button(activity).apply {
                text = label
                isAllCaps = false
                setOnClickListener { onClick(); dialog.dismiss() }
                buttons.addView(this)
            }
        }
        button(settings.neutralButtonText) {
            prefs.edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).apply()
            listener()?.onNeutralButtonClicked()
        }
        button(settings.negativeButtonText) {
            prefs.edit().putBoolean(KEY_AGREE_SHOW, false).apply()
            listener()?.onNegativeButtonClicked()
        }
        val positive = button(settings.positiveButtonText) {
            prefs.edit().putBoolean(KEY_AGREE_SHOW, false).apply()
            val rate = stars.rating.toInt()
            val text = comment.text.toString().trim()
            if (comment.visibility == View.VISIBLE && text.isNotEmpty()) {
                listener()?.onPositiveButtonClickedWithComment(rate, text)
            } else {
                listener()?.onPositiveButtonClickedWithoutComment(rate)
            }
        }
        positive?.isEnabled = false

        stars.setOnRatingBarChangeListener { _, rating, _ ->
            val rate = rating.toInt()
            positive?.isEnabled = rate > 0
            note.text = settings.noteDescriptions.getOrNull(rate - 1)
            note.visibility = if (note.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            comment.visibility =
                if (settings.commentInputEnabled && rate in 1 until settings.threshold) View.VISIBLE else View.GONE
        }

        dialog.setContentView(root)
        dialog.show()
        return dialog
    }

    internal data class Settings(
        var positiveButtonText: String? = null,
        var negativeButtonText: String? = null,
        var neutralButtonText: String? = null,
        var noteDescriptions: List<String> = emptyList(),
        var commentInputEnabled: Boolean = true,
        var title: String? = null,
        var description: String? = null,
        var hint: String? = null,
        var starColor: Int = 0,
        var noteDescriptionTextColor: Int = 0,
        var titleTextColor: Int = 0,
        var descriptionTextColor: Int = 0,
        var commentTextColor: Int = 0,
        var commentBackgroundColor: Int = 0,
        var dialogBackgroundColor: Int = 0,
        var hintTextColor: Int = 0,
        var cancelable: Boolean = true,
        var canceledOnTouchOutside: Boolean = true,
        var threshold: Int = 6,
        var afterInstallDay: Int = 0,
        var numberOfLaunches: Int = 0,
        var remindInterval: Int = 0,
    )

    /** Collects the texts, colours (colour resource ids) and rules; create() makes the dialog. */
    class Builder {
        private val settings = Settings()

        fun setPositiveButtonText(text: String) = apply { settings.positiveButtonText = text }
        fun setNegativeButtonText(text: String) = apply { settings.negativeButtonText = text }
        fun setNeutralButtonText(text: String) = apply { settings.neutralButtonText = text }
        fun setNoteDescriptions(notes: List<String>) = apply { settings.noteDescriptions = notes }
        fun setCommentInputEnabled(enabled: Boolean) = apply { settings.commentInputEnabled = enabled }
        fun setTitle(title: String) = apply { settings.title = title }
        fun setDescription(description: String) = apply { settings.description = description }
        fun setHint(hint: String) = apply { settings.hint = hint }
        fun setStarColor(colorRes: Int) = apply { settings.starColor = colorRes }
        fun setNoteDescriptionTextColor(colorRes: Int) = apply { settings.noteDescriptionTextColor = colorRes }
        fun setTitleTextColor(colorRes: Int) = apply { settings.titleTextColor = colorRes }
        fun setDescriptionTextColor(colorRes: Int) = apply { settings.descriptionTextColor = colorRes }
        fun setCommentTextColor(colorRes: Int) = apply { settings.commentTextColor = colorRes }
        fun setCommentBackgroundColor(colorRes: Int) = apply { settings.commentBackgroundColor = colorRes }
        fun setDialogBackgroundColor(colorRes: Int) = apply { settings.dialogBackgroundColor = colorRes }
        fun setHintTextColor(colorRes: Int) = apply { settings.hintTextColor = colorRes }
        fun setCancelable(cancelable: Boolean) = apply { settings.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { settings.canceledOnTouchOutside = cancel }

        /** Ratings from this number of stars up are taken without asking for a comment. */
        fun setThreshold(stars: Int) = apply { settings.threshold = stars }

        /** Days after the first monitor() before the dialog may show. */
        fun setAfterInstallDay(days: Int) = apply { settings.afterInstallDay = days }

        /** Launches counted by monitor() before the dialog may show. */
        fun setNumberOfLaunches(launches: Int) = apply { settings.numberOfLaunches = launches }

        /** Days after "later" (neutral) before the dialog may show again. */
        fun setRemindInterval(days: Int) = apply { settings.remindInterval = days }

        fun create(activity: Activity) = AppRatingDialog(activity, settings.copy())
    }

    private companion object {
        const val PREFS_NAME = "com.hosseiniseyro.apprating"
        const val KEY_INSTALL_DATE = "install_date"
        const val KEY_LAUNCH_TIMES = "launch_times"
        const val KEY_REMIND_DATE = "remind_date"
        const val KEY_AGREE_SHOW = "agree_show"
    }
}
