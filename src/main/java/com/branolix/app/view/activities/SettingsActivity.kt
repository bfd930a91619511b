/*
 * Shows the settings screen: onCreate inflates the layout, makes the nav_menu button act as Back,
 * and places a new SettingsFragment into settings_container, replacing anything already there.
 */
package com.branolix.app.view.activities

import android.os.Bundle

import com.branolix.app.R
import com.branolix.app.view.fragments.SettingsFragment

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        nav_menu.setOnClickListener {
            onBackPressed()
        }
        supportFragmentManager.beginTransaction().replace(R.id.settings_container, SettingsFragment())
            .commit()
    }
}
