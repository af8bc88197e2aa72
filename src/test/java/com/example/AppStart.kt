package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): launches MainActivity from the launcher intent, lets the splash
 * finish, prints the texts on the screen and saves a PNG of it. Not part of the test run.
 * -Dstart.returning=true starts as a returning user (past onboarding, permissions held).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTestBase() {
    @Test
    fun start() {
        System.getProperty("start.url")?.let { System.setProperty("dana.version.url", it) }
        if (System.getProperty("start.returning") == "true") returningUser()
        val scenario = launch(System.getProperty("start.navigate"))
        compose.mainClock.advanceTimeBy(2_000)
        Thread.sleep(1_500) // the version check and Room answer off the main thread
        compose.waitForIdle()
        println("---- screen texts ----")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root ->
            fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                node.children.forEach(::walk)
            }
            walk(root)
        }
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- PNG saved: ${out.absolutePath} (${bitmap.width}x${bitmap.height}) ----")
        }
    }
}
