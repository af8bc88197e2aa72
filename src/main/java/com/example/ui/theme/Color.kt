/*
 * Fixed brand and neutral colors are plain values. The remaining colors are composable getters
 * that read DanaTheme.colors, so they follow whichever palette is provided.
 */
package com.example.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Static Brand Colors
val danaBlue = Color(0xFF118EEA)
val danaBlueDark = Color(0xFF0061A7)
val danaBlueLight = Color(0xFF4FA9FF)

// Neutral static colors
val textWhite = Color(0xFFFFFFFF)

// Dynamic Theme Colors
val cosmicBackgroundStart: Color
    /**
     * Callable only from composable code, because each read goes through the palette provided at
     * that point.
     */
    @Composable
    get() = DanaTheme.colors.background

val cosmicBackgroundEnd: Color
    @Composable
    get() = DanaTheme.colors.elementBackground

val glassWhite: Color
    @Composable
    get() = DanaTheme.colors.boxTransparent

val glassWhiteBorder: Color
    @Composable
    get() = DanaTheme.colors.divider

val textGray: Color
    @Composable
    get() = DanaTheme.colors.textSubtitle
