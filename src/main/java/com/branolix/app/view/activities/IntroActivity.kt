package com.branolix.app.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.branolix.app.R
import com.branolix.app.view.fragments.LoginDialogFragment

/**
 * The start for a user with no stored account: what the app does, and the Instagram sign-in. The
 * first account goes on to the first analysis (InitialAnalyzeActivity).
 */
class IntroActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        findViewById<View>(R.id.btn_login).setOnClickListener {
            LoginDialogFragment.newInstance(getViewModel()) {
                val intent = Intent(this, InitialAnalyzeActivity::class.java)
                // CLEAR_TASK with NEW_TASK ends this intro and every other activity in the task,
                // so Back from the first analysis cannot return to sign-in.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }.show(supportFragmentManager, "login")
        }
    }
}
