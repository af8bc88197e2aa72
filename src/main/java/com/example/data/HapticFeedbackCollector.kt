/*
 * Forwards each Preferences snapshot downstream as only its haptic feedback flag.
 */
package com.example.data

import androidx.datastore.preferences.core.Preferences
import com.example.data.SettingsManager.Companion.HAPTIC_FEEDBACK_ENABLED_KEY

import kotlinx.coroutines.flow.FlowCollector

class HapticFeedbackCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key means enabled: true until false is explicitly stored.
        collector.emit(value[HAPTIC_FEEDBACK_ENABLED_KEY] ?: true)
    }
}
