/*
 * Fills the transfer, top-up and DANA Kaget forms as a user would and checks what reaches Room,
 * AlarmManager and the day's log. rows and alarms are read again on each access, so waitFor can
 * poll them until the app's background work has stored rows or set alarms. openForm opens a form
 * from the dashboard as a returning user. Saving returns to the dashboard, where
 * saveAndWaitForRows waits, so the next form can be opened from there. Voice input is driven
 * through Robolectric's speech recognizer shadow.
 */
package com.example

import android.Manifest
import android.app.AlarmManager
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.data.ExternalStorageHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Jobs 5, 6, 7 and 10: the three forms from the dashboard, editing from history, favourites, voice input. */
@RunWith(RobolectricTestRunner::class)
class FormsTest : AppTestBase() {
    /**
     * Every access takes the current first emission of the all-notifications Flow, so repeated
     * reads follow the table as it changes.
     */
    private val rows get() = runBlocking { db.danaNotificationDao().getAllNotifications().first() }
    /**
     * The alarms that Robolectric's AlarmManager shadow holds right now, read again on every
     * access.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun openForm(menu: String) {
        returningUser()
        launch()
        click("Saya Setuju")
        click(menu)
        // The save button's label, which serves here as the sign that the form is open.
        waitForText("Jadwalkan Notifikasi")
    }

    /**
     * The field is found by its label text. Clearing it first replaces any value already there,
     * such as one filled from a favourite or from an edit.
     */
    private fun type(label: String, text: String) {
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    /**
     * count is the total number of rows expected after this save, not how many it adds.
     */
    private fun saveAndWaitForRows(count: Int) {
        click("Jadwalkan Notifikasi")
        waitFor { rows.size == count }
        waitForText("Pilih Menu Prank")
    }

    @Test
    fun transferSavesNowAndAtASetTimeAndEditingReplacesOneRow() {
        openForm("Transfer")
        type("Nama Pengirim", "Budi")
        type("Nominal", "150000")
        saveAndWaitForRows(1)

        click("Transfer")
        type("Nama Pengirim", "Sari")
        type("Nominal", "75000")
        // The only toggle switches the form to a set time, and +5 menit moves that time ahead.
        compose.onNode(isToggleable()).performClick()
        click("+5 menit")
        type("Pesan Kustom (opsional)", "{nama} kirim {nominal}")
        val before = System.currentTimeMillis()
        saveAndWaitForRows(2)

        // The first row is Sari's and the second is Budi's, which is the order the
        // all-notifications query returns them in.
        val (sari, budi) = rows
        assertEquals(listOf("TRANSFER", "Budi", 150000.0, false), listOf(budi.type, budi.senderName, budi.amount, budi.isSpecificTime))
        assertEquals(listOf("Sari", 75000.0, true, "{nama} kirim {nominal}"), listOf(sari.senderName, sari.amount, sari.isSpecificTime, sari.customMessage))
        // For example, with before = 1,000,000 the time must fall within 1,290,000..1,310,000,
        // which is five minutes give or take ten seconds.
        assertTrue(sari.scheduledTimeMillis in before + 290_000..before + 310_000)
        // There is one alarm for each saved row, and the save also writes a line about Sari's
        // schedule into today's log.
        waitFor { alarms.size == 2 }
        assertTrue(ExternalStorageHelper.readLogsToday(app).any { it.contains("Jadwalkan Transfer: Sari") })

        click("Lihat Semua")
        waitForText("Transfer • Sari")
        // Index 1 is the second edit icon in the history. The form it opens must hold Budi's name.
        compose.onAllNodesWithContentDescription("Ubah")[1].performClick()
        waitForText("Simpan Perubahan")
        compose.onNodeWithText("Budi").assertExists()
        type("Nominal", "99000")
        click("Simpan Perubahan")
        waitFor { rows.any { it.amount == 99000.0 } }
        // Editing keeps the ids and the row count. Sari is unchanged, and only Budi's amount
        // becomes 99000.
        assertEquals(listOf(sari.id to 75000.0, budi.id to 99000.0), rows.map { it.id to it.amount })
    }

    @Test
    fun aDanaKagetWithAnIntervalIsStoredRepeating() {
        openForm("DANA Kaget")
        type("Nama Pengirim", "Rina")
        type("Nominal", "10000")
        // The interval in seconds is stored as intervalSeconds on a single SCHEDULED row, and one
        // alarm is set for it.
        type("Ulangi setiap (detik, 0 = sekali)", "60")
        saveAndWaitForRows(1)
        assertEquals(listOf("DANA_KAGET", 60L, "SCHEDULED"), rows.single().let { listOf(it.type, it.intervalSeconds, it.status) })
        waitFor { alarms.size == 1 }
    }

    @Test
    fun anEmptyNameOrAnAmountThatIsNoNumberIsRefused() {
        openForm("Top Up")
        type("Nominal", "5000")
        click("Jadwalkan Notifikasi")
        waitForText("Nama pengirim tidak boleh kosong")
        type("Nama Pengirim", "Ani")
        type("Nominal", "lima ribu")
        click("Jadwalkan Notifikasi")
        waitForText("Nominal harus berupa angka", substring = true)
        assertTrue(rows.isEmpty())
    }

    @Test
    fun aFavouriteSavedInTheTopUpFormFillsItAgain() {
        openForm("Top Up")
        type("Nama Pengirim", "Sari")
        type("Nominal", "20000")
        // The favourite is checked in the DAO by name, amount and type. After going back, the
        // reopened form lists it as a chip that starts with "Sari • Rp", and clicking the chip
        // fills both fields.
        compose.onAllNodesWithContentDescription("Simpan Favorit")[0].performClick()
        waitFor { runBlocking { db.danaFavoriteDao().isFavoriteExists("Sari", 20000.0, "TOP_UP") } }
        androidx.test.espresso.Espresso.pressBack()
        click("Top Up")
        click("Sari • Rp", substring = true)
        compose.onNodeWithText("Sari").assertExists()
        compose.onNodeWithText("20000").assertExists()
        // Deleting the favourite from the form removes it from the DAO.
        compose.onAllNodesWithContentDescription("Hapus Favorit")[0].performClick()
        waitFor { !runBlocking { db.danaFavoriteDao().isFavoriteExists("Sari", 20000.0, "TOP_UP") } }
    }

    @Test
    fun voiceInputFillsTheSendersName() {
        // RECORD_AUDIO is granted before the app starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openForm("Transfer")
        compose.onAllNodesWithContentDescription("Input Suara")[0].performClick()
        compose.waitForIdle()
        // A result bundle with the single candidate Andi goes, on the UI thread, to the last
        // recognizer the shadow saw created. The name field then holds that text.
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Andi")) }
        compose.runOnUiThread { shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results) }
        compose.onNodeWithText("Andi").assertExists()
    }
}
