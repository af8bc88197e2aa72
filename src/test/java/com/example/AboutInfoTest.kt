package com.example

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.font.FontWeight
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 19, 20 and 21: About and its five pages, What's new, and a crash log in Report Security. */
@RunWith(RobolectricTestRunner::class)
class AboutInfoTest : AppTestBase() {
    private fun openDashboard() {
        returningUser()
        launch()
        click("Saya Setuju")
    }

    private fun openAbout() {
        compose.onAllNodesWithContentDescription("Tentang Aplikasi")[0].performClick()
        waitForText("Versi 4.0.0")
    }

    @Test
    fun aboutOpensEachPageAndBackReturns() {
        openDashboard()
        openAbout()
        for ((entry, shown) in listOf("Kebijakan Privasi" to "Data Tersimpan di Perangkat", "Ketentuan Layanan" to "Layanan Hiburan",
            "Syarat Penggunaan" to "Gunakan dengan Bijak", "Info Kontak" to "Saran & Masukan", "Report Security" to "Belum ada log")) {
            click(entry)
            waitForText(shown)
            pressBack()
            waitForText("Versi 4.0.0")
        }
    }

    @Test
    fun whatsNewShowsFourReleasesWithBoldText() {
        openDashboard()
        compose.onAllNodesWithContentDescription("Apa Yang Baru")[0].performClick()
        for (version in listOf("4.0.0", "3.7.5", "3.5.0", "3.0.0")) scrollTo("Versi $version")
        scrollTo("Paket Prank Baru")
        val note = compose.onAllNodesWithText("Paket Prank Baru", substring = true).fetchSemanticsNodes()[0]
            .config[SemanticsProperties.Text].first()
        val bold = note.spanStyles.single { it.item.fontWeight == FontWeight.Bold }
        assertEquals("Paket Prank Baru", note.text.substring(bold.start, bold.end))
        assertTrue(note.text.startsWith("Paket Prank Baru: Susun"))
    }

    @Test
    fun anUncaughtExceptionLeavesACrashLogThatReportSecurityShares() {
        openDashboard()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("uji crash"))
        val crashLog = app.getExternalFilesDir("logs")!!.listFiles()!!.filter { it.name.startsWith("crash_") }.maxBy { it.name }
        assertTrue(crashLog.readText().contains("java.lang.IllegalStateException: uji crash"))

        openAbout()
        click("Report Security")
        waitForText(crashLog.name)
        waitForText("uji crash", substring = true)
        click("Bagikan ${crashLog.name}")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("uji crash"))
    }
}
