/*
 * Gives a composable a no-argument callback that fires a long-press haptic pulse, but only while
 * the user's haptic setting is on.
 */
package com.example.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.example.data.SettingsManager

object HapticUtils {
    /**
     * Menyediakan fungsi pemicu haptic feedback yang mengikuti pengaturan pengguna
     */
    @Composable
    fun rememberHapticTrigger(settingsManager: SettingsManager): () -> Unit {
        val hapticFeedback = LocalHapticFeedback.current
        // Holds true until the settings flow emits, so taps before the first emission still
        // vibrate. The lambda reads this state each time it is invoked, so it sees the latest
        // setting.
        val isHapticEnabled by settingsManager.hapticFeedbackEnabledFlow.collectAsState(initial = true)

        return {
            if (isHapticEnabled) {
                try {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                } catch (e: Exception) {
                    // Bypass crash karena hardware tidak mendukung haptic
                }
            }
        }
    }
}
