/*
 * Drives the dashboard and the history through the real launcher start, using AppTestBase's
 * launch, click and wait helpers on state that is emptied before each test. Rows are seeded
 * through the DAO and the network is faked before openDashboard, so the activity finds them when
 * it starts. Every step clicks by visible text and then waits for text that only the target shows.
 * back() must be followed by a wait for the dashboard title before the next click, so the order of
 * steps matters.
 */
package com.example

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.example.data.DanaNotification
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Jobs 4 and 9: the dashboard's menu, dialogs and recent rows, and the history's actions. */
@RunWith(RobolectricTestRunner::class)
class DashboardHistoryTest : AppTestBase() {
    /**
     * As a returning user the start skips onboarding and permissions. The usage warning is then
     * accepted, and waiting until its title is gone keeps later clicks from landing on the dialog.
     */
    private fun openDashboard() {
        returningUser()
        launch()
        click("Saya Setuju")
        compose.waitUntil { compose.onAllNodesWithText("Peringatan Penggunaan").fetchSemanticsNodes().isEmpty() }
    }

    private fun back() = androidx.test.espresso.Espresso.pressBack()

    @Test
    fun theMenuOpensEachTargetAndBackReturns() {
        openDashboard()
        // Each pair is a menu entry and a text that only its target screen shows.
        for ((entry, shown) in listOf("Transfer" to "Jadwalkan Notifikasi", "Top Up" to "Jadwalkan Notifikasi",
            "DANA Kaget" to "Ulangi setiap", "Riwayat" to "Riwayat Notifikasi", "Paket Prank" to "Buat Paket Baru")) {
            click(entry)
            waitForText(shown, substring = true)
            back()
            waitForText("Pilih Menu Prank")
        }
        // These two entries are icons, so they are found by content description rather than by
        // text.
        for ((icon, shown) in listOf("Apa Yang Baru" to "Apa Yang Baru ✨", "Pengaturan" to "Simpan Tampilan")) {
            compose.onAllNodesWithContentDescription(icon)[0].performClick()
            waitForText(shown)
            back()
            waitForText("Pilih Menu Prank")
        }
    }

    @Test
    fun scheduledRowsAreCancelledDeletedAndClearedFromHistoryAndDashboard() {
        val dao = db.danaNotificationDao()
        // Ten minutes ahead, so all three rows are still scheduled, and still cancellable, while
        // the test runs.
        val later = System.currentTimeMillis() + 600_000
        runBlocking {
            // The rows differ in createdAt, 1 to 3, which gives the history its order.
            dao.insertNotification(DanaNotification(type = "TRANSFER", senderName = "Budi", amount = 150000.0, isSpecificTime = true, scheduledTimeMillis = later, createdAt = 1))
            dao.insertNotification(DanaNotification(type = "TOP_UP", senderName = "Sari", amount = 20000.0, isSpecificTime = true, scheduledTimeMillis = later, createdAt = 2))
            dao.insertNotification(DanaNotification(type = "DANA_KAGET", senderName = "Rina", amount = 5000.0, isSpecificTime = true, scheduledTimeMillis = later, createdAt = 3))
        }
        openDashboard()
        // Both rows must appear in the dashboard's recent list, which scrollTo reaches even where
        // the lazy list has not composed them yet.
        scrollTo("Transfer • Budi")
        scrollTo("Top Up • Sari")
        click("Lihat Semua")
        waitForText("Riwayat Notifikasi")
        // newest first
        val order = compose.onAllNodesWithText(" • ", substring = true).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text }
        assertEquals(listOf("DANA Kaget • Rina", "Top Up • Sari", "Transfer • Budi"), order)

        // The first cancel button belongs to the top row, Rina's. The wait polls the DAO until
        // some row reads CANCELLED, and then the screen's label for that status.
        click("Batalkan")
        waitFor { runBlocking { dao.getAllNotifications().first() }.any { it.status == "CANCELLED" } }
        waitForText("Dibatalkan")
        // The first delete icon takes that same row away, and the wait checks this by Rina's text
        // disappearing.
        compose.onAllNodesWithContentDescription("Hapus")[0].performClick()
        waitFor { compose.onAllNodesWithText("DANA Kaget • Rina").fetchSemanticsNodes().isEmpty() }

        // Clearing everything goes through a confirmation dialog, whose button is clicked next.
        compose.onAllNodesWithContentDescription("Hapus Semua Riwayat")[0].performClick()
        click("Hapus Semua")
        waitForText("Belum ada riwayat notifikasi")
        back()
        // The dashboard's list must show the empty text as well, and the row with id 1 is gone
        // from the DAO.
        scrollTo("Belum ada riwayat notifikasi")
        assertTrue(runBlocking { dao.getNotificationById(1) } == null)
    }

    @Test
    fun theDashboardShowsTheConnectionState() {
        // Robolectric's shadow sets the active network's capabilities, and with INTERNET present
        // the dashboard reads Online.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        openDashboard()
        waitForText("Online")
        // The capability is removed only after the app is closed. The fresh launch then finds a
        // network without capabilities and shows Offline.
        closeApp()
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        launch()
        waitForText("Offline")
    }
}
