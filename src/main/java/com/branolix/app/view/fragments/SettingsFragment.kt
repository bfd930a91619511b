/*
 * Builds the settings screen from the preferences XML and wires each entry to an action. The
 * actions are: rating the app with feedback stored in Firestore, clearing search history,
 * restoring a purchase, opening the policy dialogs, and applying a language or theme change. The
 * AppStorage created in onCreate holds the premium and language-change flags that these listeners
 * read and write. The fragment is also the rating dialog's listener, set as its target fragment,
 * so the button callbacks at the end receive the chosen rating.
 */
package com.branolix.app.view.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.branolix.app.App
import com.branolix.app.R
import com.branolix.app.database.storage.AppStorage
import com.branolix.app.database.storage.AppStorageImpl
import com.branolix.app.utils.LocaleUtils
import com.branolix.app.AppPreferences
import com.branolix.app.view.activities.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat(), com.hosseiniseyro.apprating.listener.RatingDialogListener {
    var storage: AppStorage? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners registered in onCreatePreferences read storage only when the user clicks or
        // changes an entry, and by then onCreate has finished.
        storage = AppStorageImpl(requireContext())
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // The version is a fixed string appended to the localized title, giving that title
        // followed by ": 1.7.1".
        findPreference<Preference>("version")?.summary = getString(R.string.preferences_title_version) + ": 1.7.1"

        findPreference<Preference>("rateus")?.setOnPreferenceClickListener {
            showRatingDialog()
            true
        }

        val privacyPolicy = findPreference<Preference>("privacy")
        val disclaimer = findPreference<Preference>("disclaimer")
        val clearSearch = findPreference<Preference>("clear_search")
        val restorePurchase = findPreference<Preference>("restore_purchase")
        
        clearSearch?.setOnPreferenceClickListener {
            // The DAO delete runs in a background coroutine. The toast has to be shown on the main
            // thread, so it is switched there with withContext.
            GlobalScope.launch {
                AppPreferences.db.searchHistoryDao().deleteAllSearchHistory()
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), getString(R.string.pref_search_history_clear), Toast.LENGTH_LONG).show()
                }
            }
            true
        }
        
        restorePurchase?.setOnPreferenceClickListener {
            // First check premium status in app storage
            val isPremium = storage?.getBoolean("IS_USER_PREMIUM", false) ?: false
            
            // A stored premium flag counts as already restored, so no store query is made and only
            // the confirmation is shown.
            if (isPremium) {
                if (isAdded) {
                    Toast.makeText(requireContext(), getString(R.string.pref_purchase_restore), Toast.LENGTH_LONG).show()
                }
            } else {
                // One of two purchase backends is used, depending on whether
                // isSubscriptionSupported reports support for this context.
                if (App.getHuaweiManager().isSubscriptionSupported(requireContext())) {
                    // Success needs both conditions. A purchase that is valid but expired still
                    // ends in the not-owned message, and the premium flag is left unchanged.
                    App.getHuaweiManager().queryOwnedPurchases { isValid, expired ->
                        if (isValid && !expired) {
                            // Update premium status
                            storage?.storeBoolean("IS_USER_PREMIUM", true)
                            Toast.makeText(requireContext(), getString(R.string.pref_purchase_restore), Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.pref_purchase_not_owned), Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    // Clears any earlier purchase callback on the shared manager before
                    // connecting.
                    App.getPurchaseManager().setPurchaseCallback(null)
                    App.getPurchaseManager().startConnection { responseCode ->
                        if (isAdded) {
                            // The UI work is posted to the main thread and skipped once the
                            // fragment is detached. Response code 0 is treated as owned; any other
                            // code shows the not-owned message.
                            requireActivity().runOnUiThread {
                                if (responseCode == 0) {
                                    // Update premium status
                                    storage?.storeBoolean("IS_USER_PREMIUM", true)
                                    Toast.makeText(requireContext(), getString(R.string.pref_purchase_restore), Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(requireContext(), getString(R.string.pref_purchase_not_owned), Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                }
            }
            true
        }
        privacyPolicy?.setOnPreferenceClickListener {
            // Both entries use the same dialog class and tag; only the page number passed differs.
            PrivacyPolicyFragment.newInstance(1).show(childFragmentManager, "privacy_policy")
            true
        }
        
        disclaimer?.setOnPreferenceClickListener {
            PrivacyPolicyFragment.newInstance(2).show(childFragmentManager, "privacy_policy")
            true
        }
        // Sets the LanguageChange flag, then wraps the context with the chosen language and
        // recreates the activity. "default" means the system locale's language code, for example
        // "de". Any other value is used as the language code as it is. Returning true lets the
        // ListPreference save the new value.
        findPreference<ListPreference>("applanguage")?.setOnPreferenceChangeListener { _, newValue ->
            storage?.storeBoolean("LanguageChange", true)
            if (newValue == "default") {
                // Auto detect system language.
                val context = context
                if (context != null) {
                    val language = Locale.getDefault().language
                    LocaleUtils.wrapContext(context, language)
                }
            } else {
                // manually changed language from app preferences
                val context = context
                if (context != null) {
                    LocaleUtils.wrapContext(context, newValue.toString())
                }
            }
            if (isAdded && activity != null) requireActivity().recreate()
            true
        }
        findPreference<ListPreference>("theme")?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == "0") {
                context?.setTheme(R.style.AppTheme)
            } else {
                // A value other than "0" names a style: "Dark" would look up "DarkTheme".
                // getIdentifier returns 0 when no such style exists, so unknown names leave the
                // theme unchanged.
                val resId = resources.getIdentifier("$newValue" + "Theme", "style", context?.packageName)
                if (resId > 0) {
                    context?.setTheme(resId)
                }
            }
            true
        }
    }

    /**
     * Tries the store app's market URI first. If no activity can handle it, the
     * ActivityNotFoundException is caught and the web store page for the same package is opened
     * instead.
     */
    private fun openStore() {
        val appPackageName = context?.packageName
        try {
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * The five note descriptions map to the one-to-five star ratings in order. The dialog cannot
     * be cancelled or dismissed by touching outside, so it closes only through one of its buttons.
     */
    private fun showRatingDialog() {
        val ratingDialog = com.hosseiniseyro.apprating.AppRatingDialog.Builder().apply {
            setPositiveButtonText(getString(R.string.rating_submit))
            setNegativeButtonText(getString(R.string.rating_cancel))
            setNeutralButtonText(getString(R.string.rating_later))
            setNoteDescriptions(listOf(
                getString(R.string.rating_very_bad),
                getString(R.string.rating_not_good),
                getString(R.string.rating_quite_ok),
                getString(R.string.rating_very_good),
                getString(R.string.rating_excellent)
            ))
            setThreshold(5)
            setCommentInputEnabled(true)
            setTitle(getString(R.string.rating_title))
            setDescription(getString(R.string.rating_description))
            setStarColor(R.color.colorPrimary)
            setNoteDescriptionTextColor(R.color.black)
            setTitleTextColor(R.color.black)
            setDescriptionTextColor(R.color.black)
            setCommentTextColor(R.color.black)
            setCommentBackgroundColor(R.color.grey_line)
            setDialogBackgroundColor(R.color.white)
            setHint(getString(R.string.rating_comment_hint))
            setHintTextColor(R.color.colorPrimary)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }.create(requireActivity())
        // Makes this fragment the target, with request code 100, so the dialog's button presses
        // reach the RatingDialogListener methods below.
        ratingDialog.setTargetFragment(this, 100)
        ratingDialog.show()
    }

    /**
     * The rating and user details are written to a document named by the current user's id, and
     * set replaces that document, so each user keeps only their latest feedback. Once the write
     * completes, ratings of 4 or 5 open the store page, while 3 or lower do not.
     */
    override fun onPositiveButtonClickedWithoutComment(rate: Int) {
        val data = hashMapOf(
            "rate" to rate,
            "userId" to BaseActivity.UserSession.getCurrentUser()?.userId,
            "userName" to BaseActivity.UserSession.getCurrentUser()?.userName
        )

        val db = BaseActivity.UserSession.getFirestore().collection("app_feedback")
        db.document(BaseActivity.UserSession.getCurrentUser()?.userId.toString()).set(data).addOnCompleteListener {
            if (rate >= 4) openStore()
        }
    }

    /**
     * Same flow as the case without a comment, with the comment text added to the stored document.
     */
    override fun onPositiveButtonClickedWithComment(rate: Int, comment: String) {
        val data = hashMapOf(
            "comment" to comment,
            "rate" to rate,
            "userId" to BaseActivity.UserSession.getCurrentUser()?.userId,
            "userName" to BaseActivity.UserSession.getCurrentUser()?.userName
        )

        val db = BaseActivity.UserSession.getFirestore().collection("app_feedback")
        db.document(BaseActivity.UserSession.getCurrentUser()?.userId.toString()).set(data).addOnCompleteListener {
            if (rate >= 4) openStore()
        }
    }

    /**
     * Required by the listener interface; cancelling takes no action.
     */
    override fun onNegativeButtonClicked() {
        // Not used
    }

    override fun onNeutralButtonClicked() {
        // Not used
    }
}
