/*
 * Forwards each Preferences snapshot downstream as only its theme string.
 */
package com.example.data

import androidx.datastore.preferences.core.Preferences
import com.example.data.SettingsManager.Companion.THEME_KEY

import kotlinx.coroutines.flow.FlowCollector

class ThemeCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key falls back to "system", never null.
        collector.emit(value[THEME_KEY] ?: "system")
    }
}
