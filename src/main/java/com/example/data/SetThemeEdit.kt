/*
 * Callable edit that writes the theme string under THEME_KEY, which ThemeCollector later reads
 * back.
 */
package com.example.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.data.SettingsManager.Companion.THEME_KEY

class SetThemeEdit(private val theme: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[THEME_KEY] = theme
    }
}
