/*
 * Exercises the data layer without an activity. The repository wraps the favourite, notification
 * and package DAOs of the AppDatabase singleton, and SettingsManager keeps the settings. That
 * singleton outlives a test, so every table and every preference is emptied in @Before first. Each
 * test writes through the repository or SettingsManager and reads back through one-shot queries or
 * the first value of a Flow. One test collects a Flow on a background coroutine to see it emit
 * again after a write.
 */
package com.example

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.example.data.AppDatabase
import com.example.data.DanaFavorite
import com.example.data.DanaNotificationRepository
import com.example.data.DanaPrankPackage
import com.example.data.DanaPrankPackageItem
import com.example.data.SettingsManager
import com.example.data.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room schema AppDatabase opens, its two written DAOs, and the settings' defaults and edits. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = AppDatabase.getDatabase(app)
    /**
     * The repository and db share one database, so anything written through either is seen by
     * queries through the other.
     */
    private val repository = DanaNotificationRepository(db.danaNotificationDao(), db.danaFavoriteDao(), db.danaPrankPackageDao())

    @Before
    fun empty() = runBlocking<Unit> {
        // Room refuses clearAllTables on the main thread, so it runs on its own thread. join makes
        // sure the tables are empty before the test starts.
        kotlin.concurrent.thread { db.clearAllTables() }.join()
        app.dataStore.edit { it.clear() }
    }

    @Test
    fun favouritesAreStoredFoundListedByTypeAndRemoved() = runBlocking {
        // The returned row id is kept for deleteFavoriteById. The next insert has the same name
        // and amount but type TOP_UP, so a lookup has to match on the type as well.
        val id = repository.insertFavorite(DanaFavorite(type = "TRANSFER", name = "Budi", amount = 50000.0)).toInt()
        repository.insertFavorite(DanaFavorite(type = "TOP_UP", name = "Budi", amount = 50000.0))
        repository.insertFavorite(DanaFavorite(type = "TRANSFER", name = "Sari", amount = 75000.0))
        assertTrue(repository.isFavoriteExists("Budi", 50000.0, "TRANSFER"))
        // An amount only 0.01 off finds no match.
        assertFalse(repository.isFavoriteExists("Budi", 50000.01, "TRANSFER"))
        // Only the two TRANSFER favourites come back, Budi before Sari, and the TOP_UP Budi is
        // left out.
        assertEquals(listOf("Budi", "Sari"), repository.getFavoritesByType("TRANSFER").first().map { it.name })

        repository.deleteFavoriteById(id)
        assertEquals(listOf("Sari"), repository.getFavoritesByType("TRANSFER").first().map { it.name })
        // Removing by name, amount and type takes out the TOP_UP Budi, so Sari is the only
        // favourite left.
        repository.deleteFavoriteByNameAndAmount("Budi", 50000.0, "TOP_UP")
        assertEquals(listOf("Sari"), repository.allFavorites.first().map { it.name })
    }

    @Test
    fun packageItemsComeBackInOrderAndGoWithTheirPackage() = runBlocking {
        val older = repository.insertPackage(DanaPrankPackage(name = "Lama", startTimeMillis = 1_000, isSpecificTime = true)).toInt()
        val pkgId = repository.insertPackage(DanaPrankPackage(name = "Baru", startTimeMillis = 2_000, isSpecificTime = false)).toInt()
        // Items go in out of order, 2, 0, 1, which gives them row ids in that order. Each item
        // gets sender S<order>, amount 1000 × order and a delay of order seconds, so reading them
        // back as S0, S1, S2 means they are sorted by sequenceOrder and not by id.
        for (order in listOf(2, 0, 1)) {
            repository.insertPackageItem(DanaPrankPackageItem(packageId = pkgId, type = "TRANSFER", senderName = "S$order",
                amount = 1000.0 * order, customMessage = if (order == 1) "hai {nama}" else null, delaySeconds = order.toLong(), sequenceOrder = order))
        }
        // Baru was inserted second and starts at 2000, and it is listed before Lama.
        assertEquals(listOf("Baru", "Lama"), repository.allPackages.first().map { it.name })
        val items = repository.getItemsForPackage(pkgId)
        assertEquals(listOf("S0", "S1", "S2"), items.map { it.senderName })
        // items[1] is the order-1 item, the only one given a message, and its placeholder comes
        // back stored as written.
        assertEquals("hai {nama}", items[1].customMessage)

        repository.updatePackageStatus(pkgId, "RUNNING")
        repository.updateItemStatus(items[0].id, "FIRED")
        assertEquals("RUNNING", repository.getPackageById(pkgId)!!.status)
        // Only the first item has changed, and the other two still have the status that inserted
        // items start with.
        assertEquals(listOf("FIRED", "SCHEDULED", "SCHEDULED"), repository.getItemsForPackageFlow(pkgId).first().map { it.status })
        // One call sets every item of the package, so the set of their statuses shrinks to DONE.
        repository.updateAllItemsStatus(pkgId, "DONE")
        assertEquals(setOf("DONE"), repository.getItemsForPackage(pkgId).map { it.status }.toSet())

        // Deleting the package takes its items with it. The older package stays and is the only
        // one listed.
        repository.deletePackage(pkgId)
        assertEquals(null, repository.getPackageById(pkgId))
        assertTrue(repository.getItemsForPackage(pkgId).isEmpty())
        assertEquals(listOf(older), repository.allPackages.first().map { it.id })
    }

    @Test
    fun flowsEmitAgainAfterWrites() = runBlocking<Unit> {
        val seen = mutableListOf<Int>()
        // The collector records the size of every list the Flow emits. It runs on Dispatchers.IO,
        // so emissions keep arriving while waitUntil blocks this thread with sleeps.
        val job = CoroutineScope(Dispatchers.IO).launch {
            repository.allFavorites.collect { seen += it.size }
        }
        // The first emission, the empty table, shows that collecting has started before the insert
        // is made.
        waitUntil { seen.isNotEmpty() }
        repository.insertFavorite(DanaFavorite(type = "TRANSFER", name = "Budi", amount = 1.0))
        waitUntil { seen.lastOrNull() == 1 }
        // Collecting a Room Flow never ends by itself, so the job is cancelled.
        job.cancel()
    }

    @Test
    fun settingsHaveTheAppsDefaultsAndKeepEdits() = runBlocking {
        // The defaults are checked first, and then each setter's value is read back through its
        // Flow.
        val settings = SettingsManager(app)
        assertEquals("system", settings.themeFlow.first())
        assertEquals("Default", settings.fontTypeFlow.first())
        assertTrue(settings.hapticFeedbackEnabledFlow.first())
        settings.setTheme("dark")
        settings.setLanguage("en")
        settings.setLedColor("Merah")
        settings.setHapticFeedbackEnabled(false)
        assertEquals("dark", settings.themeFlow.first())
        assertEquals("en", settings.languageFlow.first())
        assertEquals("Merah", settings.ledColorFlow.first())
        assertFalse(settings.hapticFeedbackEnabledFlow.first())
    }

    /**
     * Polls every 20 ms for up to 5 seconds and fails with "timed out" after that. DataTest has no
     * compose rule, so it cannot use the compose waitUntil that AppTestBase uses.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
