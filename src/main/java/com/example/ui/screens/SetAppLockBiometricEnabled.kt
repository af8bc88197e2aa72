package com.example.ui.screens

import com.example.data.SettingsManager

/**
 * Must run inside a coroutine; returns once the manager setter finishes.
 */
private suspend fun setAppLockBiometricEnabled(manager: SettingsManager, enabled: Boolean) {
    manager.setAppLockBiometricEnabled(enabled)
}
