/*
 * Defines the closed set of destinations held in the screen stack. Screens without state are
 * singleton objects, while the three form screens are data classes that carry an optional
 * notification to edit.
 */
package com.example

import com.example.data.DanaNotification

// ═══════════════════════════════════════════════════════════════════════════════
// NAVIGATION MODEL
// ═══════════════════════════════════════════════════════════════════════════════
sealed class Screen {
    object Splash : Screen()
    object Onboarding : Screen()
    object Permission : Screen()
    object Dashboard : Screen()
    object History : Screen()
    /**
     * editNotification defaults to null, so a caller can create these forms without a
     * notification, as routeNavigation does.
     */
    data class DanaKagetForm(val editNotification: DanaNotification? = null) : Screen()
    data class TopUpForm(val editNotification: DanaNotification? = null) : Screen()
    data class TransferForm(val editNotification: DanaNotification? = null) : Screen()
    object Settings : Screen()
    object About : Screen()
    object TermsOfService : Screen()
    object PrivacyPolicy : Screen()
    object ApaYangBaru : Screen()
    object InfoKontak : Screen()

    object PrankPackageList : Screen()
    object PrankPackageCreate : Screen()
    object AppLock : Screen()
    object TermsOfUse : Screen()
    object ReportSecurity : Screen()
}
