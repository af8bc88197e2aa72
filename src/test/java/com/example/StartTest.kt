package com.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {
    @Test
    fun firstRunShowsOnboardingAfterTheSplash() {
        launch()
        waitForText("Dana Prank")
        waitForText("Notifikasi Mirip Asli")
    }
}
