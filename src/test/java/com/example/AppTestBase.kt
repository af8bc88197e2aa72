package com.example

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.PowerManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.AppDatabase
import com.example.data.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * Starts the app as a user does: the launcher intent into MainActivity. The Room and DataStore
 * singletons outlive a test in Robolectric's sandbox, so each test starts them empty.
 */
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: Application get() = ApplicationProvider.getApplicationContext()
    val db: AppDatabase get() = AppDatabase.getDatabase(app)
    var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun resetState() {
        System.setProperty("dana.version.url", "http://127.0.0.1:9/version.json")
        thread { db.clearAllTables() }.join()
        runBlocking { app.dataStore.edit { it.clear() } }
        app.getSharedPreferences("dana_prank_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @After
    fun closeApp() {
        scenario?.close()
        scenario = null
    }

    /** A returning user: onboarding done and both permissions held, so the start lands on the dashboard. */
    fun returningUser() {
        app.getSharedPreferences("dana_prank_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    fun launch(navigateTo: String? = null): ActivityScenario<MainActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        navigateTo?.let { intent.putExtra("navigate_to", it) }
        return ActivityScenario.launch<MainActivity>(intent).also { scenario = it }
    }

    fun waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Scrolls the screen's list until [text] is composed and shown. */
    fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = true))
    }

    /** Clicks through the node's click action, so a node scrolled out of view is reached too. */
    fun click(text: String, substring: Boolean = false) {
        if (compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isEmpty()) {
            runCatching { scrollTo(text) } // a lazy list composes only what is in view
        }
        waitForText(text, substring)
        compose.onAllNodesWithText(text, substring = substring)[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Waits until the work that Room and the view model run off the main thread has landed. */
    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        compose.waitUntil(timeoutMillis) { shadowOf(android.os.Looper.getMainLooper()).idle(); condition() }
    }
}
