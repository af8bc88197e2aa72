/*
 * Callable edit step that writes the haptic feedback flag into whatever MutablePreferences it is
 * invoked with.
 */
package com.example.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.data.SettingsManager.Companion.HAPTIC_FEEDBACK_ENABLED_KEY

class SetHapticFeedbackEnabledEdit(private val enabled: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[HAPTIC_FEEDBACK_ENABLED_KEY] = enabled
    }
}
