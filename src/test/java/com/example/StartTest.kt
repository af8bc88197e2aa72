/*
 * Robolectric tests drive the app's start-up through its Compose UI. They cover onboarding on the
 * first run, the permission screen, the full-screen dashboard for a returning user, a
 * forced-update gate fed by a local HTTP server, and direct navigation by a launch argument. Each
 * test sets up state before launching, through shared preferences, a base-class helper or a system
 * property. It then waits for visible text and checks preferences, requested permissions, started
 * intents or window insets. The version tests stop their server in finally, so a failed assertion
 * leaves no listener open.
 */
package com.example

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** Jobs 1, 2, 3, 18, 22 and 23: the start, its routing, the forced update and the full screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {
    @Test
    fun firstRunGoesThroughOnboardingAndPermissionsAndTheNextStartSkipsOnboarding() {
        // The first launch is closed at once, and onboarding is still expected on the next start,
        // because the completion flag is only asserted after "Mulai Sekarang".
        launch().close()
        launch()
        waitForText("Notifikasi Mirip Asli")
        // Three "Lanjut" taps step through the onboarding pages to the one offering "Mulai
        // Sekarang".
        repeat(3) { click("Lanjut") }
        click("Mulai Sekarang")
        assertTrue(app.getSharedPreferences("dana_prank_prefs", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false))
        waitForText("Izin Aplikasi")
        click("Lanjutkan")
        waitForText("Pilih Menu Prank")

        closeApp()
        launch()
        waitForText("Izin Aplikasi")
        // After completion, a restart goes straight to the permission screen, and no onboarding
        // node exists at all.
        assertTrue(compose.onAllNodesWithText("Notifikasi Mirip Asli").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun permissionScreenAsksForNotificationsAndTheBatteryExemption() {
        app.getSharedPreferences("dana_prank_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit()
        val scenario = launch()
        waitForText("Izin Aplikasi")
        // The first "Izinkan" button is expected to request notifications, and the last one,
        // picked by node count, opens the battery optimization settings.
        compose.onAllNodesWithText("Izinkan")[0].performClick()
        compose.waitForIdle()
        // single() fails if any other permission was requested in the same request.
        scenario.onActivity { assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(it).lastRequestedPermission.requestedPermissions.single()) }
        compose.onAllNodesWithText("Izinkan").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aReturningUserWithEveryPermissionLandsOnTheDashboardInFullScreen() {
        returningUser()
        val scenario = launch()
        waitForText("Pilih Menu Prank")
        scenario.onActivity { activity ->
            val controller = activity.window.insetsController!!
            assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.systemBarsBehavior)
            assertFalse(activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.systemBars()))
        }
    }

    /**
     * Port 0 lets the system pick a free port. Only the minimum version varies, and the URL
     * reaches the app through the dana.version.url property, which each test sets before launch.
     */
    private fun serveVersion(minimum: String): HttpServer {
        val body = """{"versi_minimum":"$minimum","versi_terbaru":"9.1.0","wajib_update":true,
            "url_download":"http://127.0.0.1/dana.apk","catatan_update":"**Penting**: versi baru"}""".toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/version.json") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("dana.version.url", "http://127.0.0.1:${server.address.port}/version.json")
        return server
    }

    /**
     * A minimum of 9.0.0 must block the app while 1.0.0 must not, so the installed version is
     * taken to lie between them.
     */
    @Test
    fun aRequiredVersionAboveTheInstalledOneBlocksTheApp() {
        returningUser()
        val server = serveVersion("9.0.0")
        try {
            launch()
            waitForText("Pembaruan Wajib")
            // A substring match finds "Penting" whether or not the ** markers are shown.
            waitForText("Penting", substring = true)
            click("Unduh Pembaruan")
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("http://127.0.0.1/dana.apk", opened.dataString)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aRequiredVersionAtOrBelowTheInstalledOneLetsTheAppRun() {
        returningUser()
        val server = serveVersion("1.0.0")
        try {
            launch()
            waitForText("Pilih Menu Prank")
            // The version check can finish after the dashboard appears, so the pause keeps an
            // absent dialog from simply meaning the check has not run yet.
            Thread.sleep(500)
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("Pembaruan Wajib").fetchSemanticsNodes().isEmpty())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun navigateToOpensTheNamedScreen() {
        returningUser()
        // "topup" must show both its title and the scheduling control, not just any screen.
        launch(navigateTo = "topup")
        waitForText("Top Up")
        waitForText("Jadwalkan Notifikasi")
        closeApp()
        launch(navigateTo = "history")
        waitForText("Riwayat Notifikasi")
    }
}
