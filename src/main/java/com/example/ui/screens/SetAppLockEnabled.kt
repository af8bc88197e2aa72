package com.example.ui.screens

import com.example.data.SettingsManager

/**
 * Suspends until the manager call returns, so call it from a coroutine.
 */
private suspend fun setAppLockEnabled(manager: SettingsManager, enabled: Boolean) {
    manager.setAppLockEnabled(enabled)
}
