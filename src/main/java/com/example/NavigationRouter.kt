/*
 * Replaces the screen stack with a single screen picked by a navigation key, then removes the
 * navigate_to extra from the intent; a null key leaves the stack untouched.
 */
package com.example

import android.content.Intent
import androidx.compose.runtime.snapshots.SnapshotStateList

fun routeNavigation(navigateTo: String?, screenStack: SnapshotStateList<Screen>, activityIntent: Intent?) {
    navigateTo?.let {
        screenStack.clear()
        // Any unrecognised key lands on Dashboard.
        val targetScreen = when (it) {
            "danakaget" -> Screen.DanaKagetForm()
            "topup" -> Screen.TopUpForm()
            "transfer" -> Screen.TransferForm()
            else -> Screen.Dashboard
        }
        screenStack.add(targetScreen)
        activityIntent?.removeExtra("navigate_to")
    }
}
