/*
 * Creates the notification channel, passing it the LED colour string currently held in state.
 */
package com.example

import android.content.Context
import androidx.compose.runtime.State
import com.example.receiver.NotificationHelper

fun setUpNotificationChannel(context: Context, ledColor: State<String>) {
    NotificationHelper.createNotificationChannel(context, ledColor.value)
}
