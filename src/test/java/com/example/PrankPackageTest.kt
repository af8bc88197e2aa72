/*
 * Builds a prank package on the dashboard's package screen, runs it and deletes it, checking Room
 * and AlarmManager along the way. addItem only works while the package editor is open, since it
 * fills and adds one item there. Running the package turns each item into a notification row with
 * its own alarm, spaced by each item's delay from the item before. Deleting the package leaves
 * those rows in the history.
 */
package com.example

import android.app.AlarmManager
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 11 and 12: a package is made from the dashboard, run and deleted. */
@RunWith(RobolectricTestRunner::class)
class PrankPackageTest : AppTestBase() {
    private fun type(label: String, text: String) {
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    /**
     * The delay is the gap from the previous item, not from the start of the package.
     */
    private fun addItem(type: String, sender: String, amount: String, delay: String) {
        click(type)
        type("Nama Pengirim", sender)
        type("Nominal", amount)
        type("Jeda dari item sebelumnya (detik)", delay)
        click("Tambah ke Paket")
    }

    @Test
    fun aPackageOfThreeItemsIsCreatedRunAndDeleted() {
        returningUser()
        launch()
        click("Saya Setuju")
        click("Paket Prank")
        click("Buat Paket Baru")
        // Saving with no name shows the name error. Once a name is set, saving with no items shows
        // the item error.
        click("Simpan Paket")
        waitForText("Nama paket tidak boleh kosong")
        type("Nama Paket", "Kejutan")
        click("Simpan Paket")
        waitForText("Tambahkan minimal satu item")
        addItem("Transfer", "Budi", "10000", "0")
        addItem("Top Up", "Sari", "20000", "2")
        addItem("DANA Kaget", "Rina", "5000", "3")
        // The header counts three items, and saving returns to the package list with its create
        // button.
        waitForText("Item (3)")
        click("Simpan Paket")

        waitForText("Buat Paket Baru")
        waitForText("Kejutan")
        waitForText("3. DANA Kaget • Rina", substring = true)
        // single() fails unless exactly one package was stored.
        val pkg = runBlocking { db.danaPrankPackageDao().getAllPackagesFlow().first() }.single()
        compose.onAllNodesWithContentDescription("Jalankan")[0].performClick()
        waitFor { shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size == 3 }
        val rows = runBlocking { db.danaNotificationDao().getAllNotifications().first() }.sortedBy { it.scheduledTimeMillis }
        assertEquals(listOf("Budi", "Sari", "Rina"), rows.map { it.senderName })
        // For example, delays 0, 2 and 3 seconds add up to offsets of 0, 2000 and 5000 ms from
        // Budi's time, once the rows are sorted by scheduled time.
        assertEquals(listOf(0L, 2_000L, 5_000L), rows.map { it.scheduledTimeMillis - rows[0].scheduledTimeMillis })

        // The package and its items are deleted, but the rows it already scheduled stay, and
        // Sari's row is still shown in the history.
        compose.onAllNodesWithContentDescription("Hapus Paket")[0].performClick()
        waitForText("Belum ada paket prank")
        waitFor { runBlocking { db.danaPrankPackageDao().getItemsForPackage(pkg.id) }.isEmpty() }
        androidx.test.espresso.Espresso.pressBack()
        click("Riwayat")
        waitForText("Top Up • Sari")
    }
}
