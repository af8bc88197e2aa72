/*
 * Forwards each Preferences snapshot downstream as just its font type string, for use by
 * FontTypeFlow.
 */
package com.example.data

import androidx.datastore.preferences.core.Preferences
import com.example.data.SettingsManager.Companion.FONT_TYPE_KEY

import kotlinx.coroutines.flow.FlowCollector

class FontTypeCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields "Default", never null.
        collector.emit(value[FONT_TYPE_KEY] ?: "Default")
    }
}
