/*
 * Gives composables the DanaColors palette provided through LocalDanaColors.
 */
package com.example.ui.theme

import androidx.compose.runtime.Composable

object DanaTheme {
    val colors: DanaColors
        @Composable
        get() = LocalDanaColors.current
}
