/*
 * Hosts the downloads navigation graph in nav_host_fragment, passing the launching intent's extras
 * as arguments to its start destination.
 */
package com.branolix.app.view.activities

import android.os.Bundle
import androidx.navigation.findNavController
import com.branolix.app.R

class DownloadedFilesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloaded_files)
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.nav_downloads, intent.extras)
    }
}
