package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.data.SettingsManager
import com.example.utils.SecurityUtils

private suspend fun savePinAndEnableAppLock(
    manager: SettingsManager,
    context: Context,
    newPin: MutableState<String>,
    showPinDialog: MutableState<Boolean>
) {
    // The hash is stored before enabling, so a failed hash or write never turns the lock on.
    manager.setAppLockPinHash(SecurityUtils.hashPin(newPin.value))
    manager.setAppLockEnabled(true)
    showPinDialog.value = false
    Toast.makeText(context, "PIN berhasil disimpan!", Toast.LENGTH_SHORT).show()
}
