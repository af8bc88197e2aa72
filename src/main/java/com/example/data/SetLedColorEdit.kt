/*
 * Callable edit that writes the color string, unvalidated, under LED_COLOR_KEY, replacing any
 * earlier value.
 */
package com.example.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.data.SettingsManager.Companion.LED_COLOR_KEY

class SetLedColorEdit(private val color: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[LED_COLOR_KEY] = color
    }
}
