/*
 * Turns a Preferences flow into a Boolean haptic flag flow via HapticFeedbackCollector.
 */
package com.example.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HapticFeedbackFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call collects source again, with one wrapper per collection.
        source.collect(HapticFeedbackCollector(collector)
        )
    }
}
