/*
 * Callable edit step that stores the given language string under LANGUAGE_KEY, replacing any
 * earlier value.
 */
package com.example.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.data.SettingsManager.Companion.LANGUAGE_KEY

class SetLanguageEdit(private val language: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[LANGUAGE_KEY] = language
    }
}
