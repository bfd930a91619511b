/*
 * Shows a bottom sheet that lists stored app users and lets the person make one the default, add a
 * new user, or log out. newInstance stores the two callbacks as fields. onCreateView inflates the
 * layout, loads the users on a background coroutine, builds the adapter with three actions, then
 * switches to the main thread to attach it to the RecyclerView. Choosing a user saves it as the
 * default, then dismisses the sheet and reports the user.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.UserListAdapter
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.AppUserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppUserAddBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Called when adding a new user is allowed, right after the sheet is dismissed.
     */
    var onDismiss : (() -> Unit) ?= null
    var onUserSelected : ((AppUserModel) -> Unit) ?= null

    companion object{
        /**
         * Sets both callbacks before the fragment is shown, so the adapter's lambdas can read
         * them.
         */
        fun newInstance(onDismiss : (() -> Unit)?, onUserSelected : ((AppUserModel) -> Unit)?) : AppUserAddBottomSheetDialog {
            val fragment = AppUserAddBottomSheetDialog()
            fragment.onDismiss = onDismiss
            fragment.onUserSelected = onUserSelected
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(
            R.layout.fragment_bottom_sheet_app_user_add,
            container,
            false
        )

        // The view is returned at once and the list appears only after getAllUsers finishes on
        // this coroutine.
        GlobalScope.launch {
            val userList = InstalibSDK.repository.getAllUsers()
            val adapter = UserListAdapter(
                users = userList,
                userSelect = { user ->
                    GlobalScope.launch {

                        // Resetting every default first, then saving this user with isDefault
                        // true, is meant to leave this user as the only default.
                        InstalibSDK.repository.updateAllDefaultToFalse()
                        user?.isDefault = true
                        InstalibSDK.repository.updateAppUser(user)
                        // Dismissing the dialog and calling back must happen on the main thread.
                        withContext(Dispatchers.Main) {
                            dialog?.dismiss()
                            onUserSelected?.invoke(user)
                        }
                    }

                },
                addNewUser = {


                    if (AppPreferences.appStorage
                            .getBoolean("IS_USER_PREMIUM", false)
                    ) {
                        dialog?.dismiss()
                        onDismiss?.invoke()
                    } else {

                        // A true result closes the sheet and calls onDismiss, like the premium
                        // path; a false result leaves the sheet open.
                        val purchaseDialog = PurchaseDialogFragment.create(false, { result ->
                            if (result) {
                                dialog?.dismiss()
                                onDismiss?.invoke()

                            }
                        }, {
                        })
                        purchaseDialog.show(childFragmentManager, "show")
                    }
                },
                logoutUser = {
                    (requireActivity() as BaseActivity).logout()
                }
            )
            // The view is touched here rather than on the background coroutine because
            // RecyclerView setup must run on the main thread.
            withContext(Dispatchers.Main) {
                val verticalLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.layoutManager = verticalLayoutManager
                view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.setHasFixedSize(true)
                view?.findViewById<RecyclerView>(ViewIds.userListRecyclerView)?.adapter = adapter

            }

        }


        return view
    }


    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {

        super.onDestroyView()

    }

}
