package com.example.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Static Brand Colors
val DanaBlue = Color(0xFF118EEA)
val DanaBlueDark = Color(0xFF0061A7)
val DanaBlueLight = Color(0xFF4FA9FF)

// Neutral static colors
val TextWhite = Color(0xFFFFFFFF)

// Dynamic Theme Colors
val CosmicBackgroundStart: Color
    /**
     * Composable getters re-read the current palette on each access, so these colors follow the
     * provided theme, unlike the static values above.
     */
    @Composable
    get() = DanaTheme.colors.bgStart

val CosmicBackgroundEnd: Color
    @Composable
    get() = DanaTheme.colors.bgEnd

val GlassWhite: Color
    @Composable
    get() = DanaTheme.colors.glassBg

val GlassWhiteBorder: Color
    @Composable
    get() = DanaTheme.colors.glassBorder

val TextGray: Color
    @Composable
    get() = DanaTheme.colors.textGray
