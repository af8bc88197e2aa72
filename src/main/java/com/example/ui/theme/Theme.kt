/*
 * Builds the app's Compose theme from a dark-mode flag and three string preferences.
 * MyApplicationTheme picks one DanaColors palette together with the Material dark colour scheme
 * built from that same palette. It turns the font preferences into a font family, a size
 * multiplier and an optional text colour, and applies all three to every style of the default
 * Material typography. It then exposes the palette through LocalDanaColors and the scheme and
 * typography through MaterialTheme. Content therefore reads DANA colours from the local and
 * standard roles from MaterialTheme.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

// DANA Colors (Default Classic)
val ClassicDanaColors = DanaColors(
    background = Color(0xFF051C3E),
    elementBackground = Color(0xFF0E3A75),
    boxTransparent = Color(0x33FFFFFF),
    divider = Color(0x66FFFFFF),
    textWhite = Color(0xFFFFFFFF),
    textSubtitle = Color(0xFFB0C4DE)
)

// Pre-built Dark variant
val DeepNavyDanaColors = DanaColors(
    background = Color(0xFF020914), // Deep Navy Blue
    elementBackground = Color(0xFF071424),
    boxTransparent = Color(0x13FFFFFF),
    divider = Color(0x33FFFFFF),
    textWhite = Color(0xFFFFFFFF),
    textSubtitle = Color(0xFF8A9FB4)
)

/**
 * Default Material 3 typography, built once when the file loads. Every custom style is copied from
 * it, never from an earlier custom result, so the size multiplier never compounds across
 * recompositions.
 */
private val baseTypography = Typography()

/**
 * A static local, so changing the provided palette recomposes the whole provided subtree instead
 * of tracking single readers. Code that reads it outside MyApplicationTheme gets
 * ClassicDanaColors.
 */
val LocalDanaColors = staticCompositionLocalOf { ClassicDanaColors }

/**
 * Background and surface are ClassicDanaColors.background and boxTransparent, so Material and DANA
 * surfaces match.
 */
private val ClassicColorScheme = darkColorScheme(
    primary = danaBlue,
    onPrimary = textWhite,
    secondary = danaBlueLight,
    onSecondary = textWhite,
    tertiary = danaBlueDark,
    background = ClassicDanaColors.background,
    onBackground = textWhite,
    surface = ClassicDanaColors.boxTransparent,
    onSurface = textWhite
)

/**
 * Takes DeepNavyDanaColors.background and boxTransparent in the same way.
 */
private val DeepNavyColorScheme = darkColorScheme(
    primary = danaBlue,
    onPrimary = textWhite,
    secondary = danaBlueLight,
    onSecondary = textWhite,
    tertiary = danaBlueDark,
    background = DeepNavyDanaColors.background,
    onBackground = textWhite,
    surface = DeepNavyDanaColors.boxTransparent,
    onSurface = textWhite
)

/**
 * Preference strings are matched exactly and case-sensitively. Any unmatched value falls back to
 * FontFamily.Default, a multiplier of 1.0f or Color.Unspecified, which are the same results the
 * default arguments give. Nothing here is remembered, so the fifteen styles are rebuilt on each
 * recomposition of this function. For example, fontSizeScale "Kecil" turns a 16.sp body style into
 * 13.6.sp.
 */
@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = false,
    fontType: String = "Default",
    fontSizeScale: String = "Sedang",
    fontColor: String = "Default",
    content: @Composable () -> Unit
) {
    // Both selections hang on the same flag, so the DANA palette and the Material scheme always
    // describe the same background and surface colours.
    val danaColors = if (darkTheme) DeepNavyDanaColors else ClassicDanaColors
    // When darkTheme is false, the result is ClassicColorScheme, which is still built by
    // darkColorScheme. Roles not set in either scheme therefore take dark-scheme defaults in both
    // modes.
    val colorScheme = if (darkTheme) DeepNavyColorScheme else ClassicColorScheme

    // Kalkulasi font family berdasarkan preferensi User
    val selectedFontFamily = when (fontType) {
        "Nunito" -> FontFamily.Default
        "Roboto" -> FontFamily.SansSerif
        "Inter" -> FontFamily.SansSerif
        "Montserrat" -> FontFamily.SansSerif
        "Poppins" -> FontFamily.SansSerif
        else -> FontFamily.Default
    }

    // Kalkulasi skala ukuran font
    val fontScaleMultiplier = when (fontSizeScale) {
        "Kecil" -> 0.85f
        "Sedang" -> 1.0f
        "Besar" -> 1.15f
        "Sangat Besar" -> 1.3f
        else -> 1.0f
    }

    // Kalkulasi warna teks khusus custom
    val customTextColorOverride = when (fontColor) {
        "Putih" -> Color.White
        "Cyan" -> Color.Cyan
        "Biru Muda" -> danaBlueLight
        "Abu Terang" -> textGray
        else -> Color.Unspecified
    }

    // Bangun konfigurasi Typography custom
    // Each of the fifteen styles gets the same override colour, family and scale, so a 16.sp style
    // at "Besar" becomes 18.4.sp. Color.Unspecified leaves text colour to the text's own fallback,
    // usually LocalContentColor from the scheme.
    val customTypography = Typography(
        displayLarge = baseTypography.displayLarge.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.displayLarge.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        displayMedium = baseTypography.displayMedium.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.displayMedium.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        displaySmall = baseTypography.displaySmall.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.displaySmall.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        headlineLarge = baseTypography.headlineLarge.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.headlineLarge.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        headlineMedium = baseTypography.headlineMedium.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.headlineMedium.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        headlineSmall = baseTypography.headlineSmall.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.headlineSmall.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        titleLarge = baseTypography.titleLarge.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.titleLarge.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        titleMedium = baseTypography.titleMedium.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.titleMedium.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        titleSmall = baseTypography.titleSmall.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.titleSmall.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        bodyLarge = baseTypography.bodyLarge.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.bodyLarge.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        bodyMedium = baseTypography.bodyMedium.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.bodyMedium.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        bodySmall = baseTypography.bodySmall.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.bodySmall.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        labelLarge = baseTypography.labelLarge.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.labelLarge.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        labelMedium = baseTypography.labelMedium.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.labelMedium.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        ),
        labelSmall = baseTypography.labelSmall.copy(
            color = customTextColorOverride,
            fontSize = baseTypography.labelSmall.fontSize * fontScaleMultiplier,
            fontFamily = selectedFontFamily
        )
    )

    // The provider wraps MaterialTheme so content sees the palette and the Material theme at once.
    // Inside content, LocalDanaColors.current returns danaColors, for example DeepNavyDanaColors
    // when darkTheme is true.
    CompositionLocalProvider(LocalDanaColors provides danaColors) {
        // Content styled from MaterialTheme.typography carries the chosen family, scaled size and
        // override colour. With fontColor "Cyan", a bodyMedium Text is cyan on either palette
        // unless that Text passes its own color, which takes precedence over the style's colour.
        // Material components get primary, background and surface from colorScheme.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = customTypography,
            content = content
        )
    }
}
