/*
 * Reads and writes the app's display, language, LED, app-lock and haptic settings in one
 * preferences DataStore named "settings". Each setting is a Flow mapped from the store's data,
 * paired with a suspend setter that runs one edit transaction on the same store. So a setter's
 * write is re-emitted to any collector of the matching flow. Unset string keys read as "" and
 * unset boolean keys as false. Theme, font type and haptic reads, and theme, language, LED and
 * haptic writes, are delegated to separate helper types.
 */
package com.example.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate yields one DataStore per process for this file name, so every SettingsManager
 * shares the same store and must reach it through this property.
 */
val Context.dataStore by preferencesDataStore(name = "settings")

class SettingsManager(private val context: Context) {

    val themeFlow: Flow<String> = ThemeFlow(context.dataStore.data)

    val fontTypeFlow: Flow<String> = FontTypeFlow(context.dataStore.data)

    // An unset font size reads as "", so collectors cannot tell an unset value from an explicitly
    // stored empty string.
    val fontSizeFlow: Flow<String> = context.dataStore.data.map {
        it[FONT_SIZE_KEY] ?: ""
    }

    val fontColorFlow: Flow<String> = context.dataStore.data.map {
        it[FONT_COLOR_KEY] ?: ""
    }

    val languageFlow: Flow<String> = context.dataStore.data.map {
        it[LANGUAGE_KEY] ?: ""
    }

    val ledColorFlow: Flow<String> = context.dataStore.data.map {
        it[LED_COLOR_KEY] ?: ""
    }

    // Stays false until setAppLockEnabled first writes the key.
    val appLockEnabledFlow: Flow<Boolean> = context.dataStore.data.map {
        it[APP_LOCK_ENABLED_KEY] ?: false
    }

    // Emits "" both before any PIN is stored and after setAppLockPinHash(null) removes the key.
    val appLockPinHashFlow: Flow<String> = context.dataStore.data.map {
        it[APP_LOCK_PIN_HASH_KEY] ?: ""
    }

    val appLockBiometricEnabledFlow: Flow<Boolean> = context.dataStore.data.map {
        it[APP_LOCK_BIOMETRIC_ENABLED_KEY] ?: false
    }

    val hapticFeedbackEnabledFlow: Flow<Boolean> = HapticFeedbackFlow(context.dataStore.data)

    suspend fun setTheme(theme: String) {
        context.dataStore.edit { SetThemeEdit(theme)(it) }
    }
    suspend fun setFontType(fontType: String) {
        context.dataStore.edit { it[FONT_TYPE_KEY] = fontType }
    }
    suspend fun setFontSize(fontSize: String) {
        context.dataStore.edit { it[FONT_SIZE_KEY] = fontSize }
    }
    suspend fun setFontColor(fontColor: String) {
        context.dataStore.edit { it[FONT_COLOR_KEY] = fontColor }
    }
    suspend fun setLanguage(language: String) {
        context.dataStore.edit { SetLanguageEdit(language)(it) }
    }
    suspend fun setLedColor(color: String) {
        context.dataStore.edit { SetLedColorEdit(color)(it) }
    }

    suspend fun setAppLockEnabled(enabled: Boolean) {
        context.dataStore.edit { it[APP_LOCK_ENABLED_KEY] = enabled }
    }

    // A null hash clears the stored PIN
    suspend fun setAppLockPinHash(hash: String?) {
        context.dataStore.edit {
            // Removing the key instead of writing "" leaves it absent in the store, while
            // appLockPinHashFlow reports both cases as "".
            if (hash == null) {
                it.remove(APP_LOCK_PIN_HASH_KEY)
            } else {
                it[APP_LOCK_PIN_HASH_KEY] = hash
            }
        }
    }

    suspend fun setAppLockBiometricEnabled(enabled: Boolean) {
        context.dataStore.edit { it[APP_LOCK_BIOMETRIC_ENABLED_KEY] = enabled }
    }

    suspend fun setHapticFeedbackEnabled(enabled: Boolean) {
        context.dataStore.edit { SetHapticFeedbackEnabledEdit(enabled)(it) }
    }

    // These name strings are the stored keys, so renaming one leaves values saved under the old
    // name unread.
    companion object {
        val THEME_KEY = stringPreferencesKey("theme")
        val FONT_TYPE_KEY = stringPreferencesKey("font_type")
        val FONT_SIZE_KEY = stringPreferencesKey("font_size")
        val FONT_COLOR_KEY = stringPreferencesKey("font_color")
        val LANGUAGE_KEY = stringPreferencesKey("language")
        val LED_COLOR_KEY = stringPreferencesKey("led_color")
        val APP_LOCK_ENABLED_KEY = booleanPreferencesKey("app_lock_enabled")
        val APP_LOCK_PIN_HASH_KEY = stringPreferencesKey("app_lock_pin_hash")
        val APP_LOCK_BIOMETRIC_ENABLED_KEY = booleanPreferencesKey("app_lock_biometric_enabled")
        val HAPTIC_FEEDBACK_ENABLED_KEY = booleanPreferencesKey("haptic_feedback_enabled")
    }
}
