// Stand-in for the rating dialog library com.hosseiniseyro.apprating (android-app-rating, not served here): the
// callbacks of the dialog's buttons, implemented by the activity that creates the dialog or by its target fragment.
package com.hosseiniseyro.apprating.listener

interface RatingDialogListener {
    /** Positive button with stars given and no comment written. */
    fun onPositiveButtonClickedWithoutComment(rate: Int)

    /** Positive button with stars given and a comment written. */
    fun onPositiveButtonClickedWithComment(rate: Int, comment: String)

    fun onNegativeButtonClicked()

    fun onNeutralButtonClicked()
}
