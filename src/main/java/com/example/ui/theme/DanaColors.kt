package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Palette that the theme-dependent getters in Color.kt read from.
 */
data class DanaColors(
    val bgStart: Color,
    val bgEnd: Color,
    val glassBg: Color,
    val glassBorder: Color,
    val textWhite: Color,
    val textGray: Color
)
