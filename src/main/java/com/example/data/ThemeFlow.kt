/*
 * Turns a Preferences flow into a theme string flow through ThemeCollector.
 */
package com.example.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThemeFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call collects source once more.
        source.collect(ThemeCollector(collector)
        )
    }
}
