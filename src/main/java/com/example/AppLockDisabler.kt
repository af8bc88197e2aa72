/*
 * Clears the app lock flag, PIN hash and biometric option, then marks the lock check done.
 */
package com.example

suspend fun MainActivity.disableAppLock() {
    settingsManager.setAppLockEnabled(false)
    settingsManager.setAppLockPinHash(null)
    settingsManager.setAppLockBiometricEnabled(false)
    isAppLockChecked.value = true
}
