/*
 * Holds one palette of six colors, which DanaTheme.colors returns to composables.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

data class DanaColors(
    val background: Color,
    val elementBackground: Color,
    val boxTransparent: Color,
    val divider: Color,
    val textWhite: Color,
    val textSubtitle: Color
)
