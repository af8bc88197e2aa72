/*
 * Turns a Preferences flow into a font type string flow by routing it through FontTypeCollector.
 */
package com.example.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FontTypeFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call collects source anew, with its own wrapper.
        source.collect(
            FontTypeCollector(collector)
        )
    }
}
