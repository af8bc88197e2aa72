/*
 * Covers settings that act on the whole app: theme, font size, language and LED colour after a
 * restart, the haptic switch, the PIN and biometric lock, and the JSON backup. Each test either
 * opens settings from the dashboard or stores values with SettingsManager before launching. It
 * then checks the result through SettingsManager, Room, the backup file or the activity's views.
 * composeView finds the Compose host view, so a test can draw it or read the haptic feedback
 * Robolectric recorded on it. The lock test moves the activity's lifecycle and sets its
 * lastBackgroundTime by reflection, so that a resume counts as a return after 31 seconds away.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import com.example.data.DanaNotification
import com.example.data.SettingsManager
import com.example.ui.screens.backupFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

/** Jobs 13–17: appearance, haptics, the app lock from PIN to reset, and backup and restore. */
@RunWith(RobolectricTestRunner::class)
class SettingsLockTest : AppTestBase() {
    /**
     * A new SettingsManager on every access. The tests read through it the values that the screens
     * saved.
     */
    private val settings get() = SettingsManager(app)

    private fun openSettings() {
        returningUser()
        launch()
        click("Saya Setuju")
        compose.onAllNodesWithContentDescription("Pengaturan")[0].performClick()
        waitForText("Simpan Tampilan")
    }

    /**
     * Calls the node's GetTextLayoutResult action, which fills the list with the text's layout. It
     * returns the font size in the style that was actually laid out.
     */
    private fun fontSizeOf(text: String): Float {
        val results = mutableListOf<TextLayoutResult>()
        compose.onAllNodesWithText(text)[0].fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        return results[0].layoutInput.style.fontSize.value
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkThemeLargeTextAndEnglishApplyAfterTheRestart() {
        openSettings()
        // All four choices are made before saving. Mulai Ulang restarts the app, and the warning
        // dialog then comes back in English.
        for (choice in listOf("Gelap", "Besar", "English", "Merah")) click(choice)
        click("Simpan Tampilan")
        click("Mulai Ulang")
        click("I Agree")
        waitForText("Choose Prank Menu")
        // For example, a 14 base size times 1.15 for Besar gives 16.1, with a tolerance of 0.01.
        assertEquals(14f * 1.15f, fontSizeOf("Lihat Semua"), 0.01f)
        assertEquals("en", Locale.getDefault().language)
        runBlocking {
            assertEquals(listOf("dark", "Besar", "en", "Merah"),
                listOf(settings.themeFlow.first(), settings.fontSizeFlow.first(), settings.languageFlow.first(), settings.ledColorFlow.first()))
        }
        // The settings are also written as preferences.json in a settings folder next to the
        // folder that holds the backup file.
        assertTrue(backupFile(app).parentFile!!.resolveSibling("settings/preferences.json").readText().contains("theme=dark"))
        var topLeft = 0
        // Only a 20×20 corner of the Compose view is drawn, and pixel (2, 2) is read. The class's
        // NATIVE graphics mode is what makes the drawing produce real pixels, and the pixel must
        // equal the colour below.
        scenario!!.onActivity { activity ->
            val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
            composeView(activity.window.decorView)!!.draw(Canvas(bitmap))
            topLeft = bitmap.getPixel(2, 2)
        }
        assertEquals(0xFF020914.toInt(), topLeft)
    }

    @Test
    fun aStoredLanguageWithARegionShowsThatLanguage() {
        returningUser()
        // The tag with a region is stored before launch. The app's configuration then has en-GB as
        // its first locale.
        runBlocking { settings.setLanguage("en-GB") }
        launch()
        click("I Agree")
        waitForText("Choose Prank Menu")
        assertEquals(Locale.forLanguageTag("en-GB"), app.resources.configuration.locales[0])
    }

    /**
     * Searches the view tree depth first by class simple name and returns the first match, or
     * null.
     */
    private fun composeView(view: View): View? {
        if (view.javaClass.simpleName == "AndroidComposeView") return view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeView(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Reads the constant of the last haptic feedback that Robolectric recorded on the Compose
     * view. With haptics off the test expects -1.
     */
    private fun lastHaptic(): Int {
        var performed = 0
        scenario!!.onActivity { performed = shadowOf(composeView(it.window.decorView)).lastHapticFeedbackPerformed() }
        return performed
    }

    @Test
    fun theHapticSwitchDecidesWhetherTheFormsVibrate() {
        openSettings()
        // The first toggle on the settings screen is the haptic switch, so it is scrolled into
        // view and clicked. The wait lasts until the stored value is off.
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        waitFor { runBlocking { !settings.hapticFeedbackEnabledFlow.first() } }
        androidx.test.espresso.Espresso.pressBack()
        click("Transfer")
        click("Jadwalkan Notifikasi")
        assertEquals(-1, lastHaptic())
        // Haptics are turned back on through SettingsManager on the UI thread, so the next press
        // of the same button should record LONG_PRESS.
        compose.runOnUiThread { runBlocking { settings.setHapticFeedbackEnabled(true) } }
        compose.waitForIdle()
        click("Jadwalkan Notifikasi")
        assertEquals(HapticFeedbackConstants.LONG_PRESS, lastHaptic())
    }

    /**
     * Waits for the dialog's field by its label, types into it and clicks the confirm button.
     */
    private fun fillDialog(label: String, text: String, confirm: String) {
        waitForText(label)
        compose.onNodeWithText(label).performTextInput(text)
        click(confirm)
    }

    /**
     * Each digit is clicked as a keypad button labelled with that digit.
     */
    private fun enterPin(pin: String) = pin.forEach { click(it.toString()) }

    @Test
    fun aPinLocksTheNextStartAndResetTurnsTheLockOff() {
        openSettings()
        click("Atur PIN")
        // Saving the PIN locks the app straight away, and the right PIN leads back to settings.
        fillDialog("PIN (4-6 angka)", "1234", "Simpan PIN")
        waitForText("Aplikasi Terkunci")
        enterPin("1234")
        waitForText("Simpan Tampilan")

        closeApp()
        val scenario = launch()
        // A new start shows the lock. A wrong six-digit PIN shows the error, and the right PIN
        // then leads on through the warning dialog.
        waitForText("Aplikasi Terkunci")
        enterPin("999999")
        waitForText("PIN Salah! Silakan coba lagi.")
        enterPin("1234")
        click("Saya Setuju")
        waitForText("Pilih Menu Prank")

        // STARTED takes the activity out of the resumed state. The field is set 31 seconds in the
        // past, and the move back to RESUMED then shows the lock again.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.onActivity { activity ->
            val field = MainActivity::class.java.getDeclaredField("lastBackgroundTime").apply { isAccessible = true }
            field.setLong(activity, System.currentTimeMillis() - 31_000)
        }
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("Aplikasi Terkunci")
        // The forgot-PIN dialog asks for the phrase to be typed. Confirming it unlocks the app,
        // and the final wait checks that the lock is off and the stored hash is empty.
        click("Lupa PIN?")
        fillDialog("Ketik teks di atas...", "RESET PIN SAYA", "Konfirmasi")
        waitForText("Pilih Menu Prank")
        waitFor { runBlocking { !settings.appLockEnabledFlow.first() && settings.appLockPinHashFlow.first().isEmpty() } }
    }

    @Test
    fun historyAndFavouritesAreExportedAndImportedAndBadJsonFails() {
        val dao = db.danaNotificationDao()
        // Two rows are seeded, and only the second has a custom message.
        runBlocking {
            dao.insertNotification(DanaNotification(type = "TRANSFER", senderName = "Budi", amount = 1000.0, isSpecificTime = false, scheduledTimeMillis = 5))
            dao.insertNotification(DanaNotification(type = "TOP_UP", senderName = "Sari", amount = 2000.0, isSpecificTime = true, scheduledTimeMillis = 6, customMessage = "hai"))
        }
        openSettings()
        // The summary counts rows and favourites. After the export, clearing the tables outside
        // the app brings the count down to zero on screen, and the import restores both rows, with
        // Budi's missing message still null.
        waitForText("Riwayat: 2 • Favorit: 0")
        click("Ekspor Data")
        waitForText("Data diekspor", substring = true)
        kotlin.concurrent.thread { db.clearAllTables() }.join()
        waitForText("Riwayat: 0 • Favorit: 0")
        click("Impor Data")
        waitForText("Impor berhasil")
        val restored = runBlocking { dao.getAllNotifications().first() }.sortedBy { it.scheduledTimeMillis }
        assertEquals(listOf("Budi" to null, "Sari" to "hai"), restored.map { it.senderName to it.customMessage })

        // Writing text that is not JSON into the backup file makes the import report a failure.
        backupFile(app).writeText("bukan json")
        click("Impor Data")
        waitForText("Impor gagal: file cadangan tidak valid")
        assertFalse(restored.isEmpty())
    }

    @Test
    fun withBiometricsOnTheLockAsksForAFingerprint() {
        returningUser()
        runBlocking {
            // The PIN hash is made with the app's own hashPin, so the stored value is in the form
            // the lock compares against.
            settings.setAppLockPinHash(com.example.utils.SecurityUtils.hashPin("1234"))
            settings.setAppLockEnabled(true)
            settings.setAppLockBiometricEnabled(true)
        }
        // Robolectric's BiometricManager shadow reports that the device can authenticate with a
        // strong biometric.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        launch()
        waitForText("Aplikasi Terkunci")
        // single() fails unless exactly one Fingerprint icon is on the lock screen. The wait then
        // polls the activity's fragments until a BiometricFragment, the prompt's fragment, is
        // present.
        compose.onAllNodesWithContentDescription("Fingerprint").fetchSemanticsNodes().single()
        waitFor { var shown = false; scenario!!.onActivity { shown = it.supportFragmentManager.fragments.any { f -> f.javaClass.simpleName == "BiometricFragment" } }; shown }
    }
}
