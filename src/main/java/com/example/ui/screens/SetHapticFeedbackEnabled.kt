package com.example.ui.screens

import com.example.data.SettingsManager

/**
 * Suspends, so call it from a coroutine; any setter failure reaches the caller.
 */
private suspend fun setHapticFeedbackEnabled(manager: SettingsManager, enabled: Boolean) {
    manager.setHapticFeedbackEnabled(enabled)
}
