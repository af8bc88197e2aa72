package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.SettingsManager

private suspend fun saveDraftSettings(
    manager: SettingsManager,
    draftTheme: MutableState<String>,
    draftFontType: MutableState<String>,
    draftFontSize: MutableState<String>,
    draftFontColor: MutableState<String>,
    draftLanguage: MutableState<String>,
    draftLedColor: MutableState<String>,
    showRestartDialog: MutableState<Boolean>
) {
    manager.setTheme(draftTheme.value)
    manager.setFontType(draftFontType.value)
    manager.setFontSize(draftFontSize.value)
    manager.setFontColor(draftFontColor.value)
    manager.setLanguage(draftLanguage.value)
    manager.setLedColor(draftLedColor.value)
    // The restart dialog opens only after all six setters return; if any setter throws, it stays
    // hidden.
    showRestartDialog.value = true
}
