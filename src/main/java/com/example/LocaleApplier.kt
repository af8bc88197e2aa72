/*
 * Applies one language tag to the AppCompat per-app locale list, the JVM default locale and the
 * resources configuration, changing each only when it differs, and swallows any exception this
 * raises.
 */
package com.example

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.State
import androidx.core.os.LocaleListCompat
import java.util.Locale

fun applyLocale(context: Context, language: State<String>) {
    try {
        val appLocale = LocaleListCompat.forLanguageTags(language.value)
        val currentLocales = AppCompatDelegate.getApplicationLocales()
        // The tag strings are compared so that an unchanged language does not call
        // setApplicationLocales again, since that call can recreate activities.
        if (currentLocales.toLanguageTags() != language.value) {
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
        val locale = Locale.forLanguageTag(language.value)
        Locale.setDefault(locale)
        val config = context.resources.configuration
        // Only the primary locale is compared before the resources configuration is rewritten.
        if (config.locales.get(0) != locale) {
            val newConfig = Configuration(config)
            newConfig.setLocale(locale)
            context.resources.updateConfiguration(newConfig, context.resources.displayMetrics)
        }
    } catch (ignored: Exception) {}
}
