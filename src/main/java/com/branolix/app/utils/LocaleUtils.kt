/*
 * Applies a language code to a Context so that its resources resolve in that locale. On API 24 and
 * newer it returns a new configuration context. On older versions it changes the given context's
 * resources in place and returns that same context. Both paths also set the JVM-wide default
 * Locale.
 */
package com.branolix.app.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import java.util.Locale

class LocaleUtils {
    companion object {
        fun wrapContext(context: Context, language: String?): Context {
            return updateLocale(context, language)
        }

        private fun updateLocale(context: Context, language: String?): Context {
            var context: Context = context
            // Below API 24 the legacy branch changes the given context's resources, and its return
            // value is dropped, so the original context is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context = createLocalizedContext(context, language)
            } else {
                updateLocaleLegacy(context, language)
            }
            return context
        }

        private fun createLocalizedContext(context: Context, language: String?): Context {
            val res = context.resources
            val configuration: Configuration = res.configuration
            // With a null language no locale is set, but a new context is still created from the
            // current configuration.
            if (language != null) {
                val locale = Locale(language)
                // This changes the process-wide default Locale, so formatting elsewhere in the app
                // is affected, not just this context.
                Locale.setDefault(locale)
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
            }
            val localizedContext = context.createConfigurationContext(configuration)
            return localizedContext
        }

        private fun updateLocaleLegacy(context: Context, language: String?): Context {
            if (language != null) {
                val locale = Locale(language)
                Locale.setDefault(locale)
                var res: Resources = context.resources
                var configuration: Configuration = res.configuration
                // The deprecated locale field and updateConfiguration are used here because this
                // branch only runs below API 24.
                configuration.locale = locale
                configuration.setLayoutDirection(locale)
                res.updateConfiguration(configuration, res.displayMetrics)
            }
            return context
        }
    }
}
