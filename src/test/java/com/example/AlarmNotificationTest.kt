package com.example

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import com.example.data.DanaNotification
import com.example.data.DanaNotificationRepository
import com.example.data.SettingsManager
import com.example.receiver.NotificationReceiver
import com.example.viewmodel.DanaViewModel
import com.example.viewmodel.DanaViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 5–8 below the forms: the view model's scheduling, the alarm, and the receiver it reaches. */
@RunWith(RobolectricTestRunner::class)
class AlarmNotificationTest : AppTestBase() {
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val viewModel by lazy {
        DanaViewModelFactory(DanaNotificationRepository(db.danaNotificationDao(), db.danaFavoriteDao(), db.danaPrankPackageDao()))
            .create(DanaViewModel::class.java)
    }

    private fun schedule(notification: DanaNotification): DanaNotification {
        var done = false
        viewModel.scheduleNotification(app, notification) { done = true }
        waitFor { done }
        return runBlocking { db.danaNotificationDao().getAllNotifications().first() }.first()
    }

    /** Delivers the alarm that is due next, as AlarmManager would. */
    private fun fireNextAlarm() {
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun postedText(id: Int? = null) = (id?.let { notifications.getNotification(it) } ?: notifications.allNotifications.last())
        .extras.getCharSequence("android.text").toString().replace(Regex("[\\s\u00A0]"), " ")
        .replace("Rp ", "Rp")

    @Test
    fun aTransferAMinuteAheadSetsOneAlarmAndFiresOnce() {
        val at = System.currentTimeMillis() + 60_000
        val row = schedule(DanaNotification(type = "TRANSFER", senderName = "Budi", amount = 150000.0, isSpecificTime = true, scheduledTimeMillis = at))
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(at, alarms.peekNextScheduledAlarm()!!.triggerAtMs)

        fireNextAlarm()
        assertEquals("dana_prank_channel_v3_7_5", notifications.allNotifications.single().channelId)
        assertEquals("Hi, Budi baru saja Kirim DANA ke kamu Rp150.000 !", postedText())
        waitFor { runBlocking { db.danaNotificationDao().getNotificationById(row.id)!!.status } == "FIRED" }
    }

    @Test
    fun customMessageFillsNameAndAmountAndTypesHaveTheirText() {
        schedule(DanaNotification(type = "TOP_UP", senderName = "Sari", amount = 20000.0, isSpecificTime = true,
            scheduledTimeMillis = System.currentTimeMillis() + 60_000, customMessage = "{NAMA} kirim {nominal} ya"))
        fireNextAlarm()
        assertEquals("Sari kirim Rp20.000 ya", postedText())

        app.sendBroadcast(Intent(app, NotificationReceiver::class.java).putExtra("notificationId", 99).putExtra("type", "TOP_UP")
            .putExtra("senderName", "Ani").putExtra("amount", 5000.0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Berhasil top up saldo Rp5.000 dari Ani. Lihat detailnya di sini!", postedText(99))
    }

    @Test
    fun theAmountKeepsTheRupiahFormatWhenTheAppIsInSpanish() {
        applyLocale(app, androidx.compose.runtime.mutableStateOf("es"))
        schedule(DanaNotification(type = "TRANSFER", senderName = "Budi", amount = 150000.0, isSpecificTime = true,
            scheduledTimeMillis = System.currentTimeMillis() + 60_000))
        fireNextAlarm()
        assertEquals("Hi, Budi baru saja Kirim DANA ke kamu Rp150.000 !", postedText())
    }

    @Test
    fun aRepeatingDanaKagetIsMovedOnByItsInterval() {
        val row = schedule(DanaNotification(type = "DANA_KAGET", senderName = "Rina", amount = 10000.0, isSpecificTime = true,
            scheduledTimeMillis = System.currentTimeMillis() + 60_000, intervalSeconds = 300))
        val before = System.currentTimeMillis()
        fireNextAlarm()
        assertTrue(postedText().startsWith("Hore! Ada yang dapet DANA Kaget"))
        waitFor { alarms.peekNextScheduledAlarm()!!.triggerAtMs >= before + 300_000 }
        val next = runBlocking { db.danaNotificationDao().getNotificationById(row.id)!! }
        assertEquals("SCHEDULED", next.status)
        assertEquals(next.scheduledTimeMillis, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
    }

    @Test
    fun cancellingRemovesTheAlarmAndMarksTheRow() {
        val row = schedule(DanaNotification(type = "TRANSFER", senderName = "Budi", amount = 1.0, isSpecificTime = true,
            scheduledTimeMillis = System.currentTimeMillis() + 60_000))
        viewModel.cancelNotification(app, row.id)
        waitFor { alarms.scheduledAlarms.isEmpty() }
        assertEquals("CANCELLED", runBlocking { db.danaNotificationDao().getNotificationById(row.id)!!.status })
    }

    @Test
    fun theStoredLedColourLightsTheChannelOfEachFiredNotification() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        for ((name, light) in listOf("Merah" to android.graphics.Color.RED, "Biru" to android.graphics.Color.BLUE)) {
            runBlocking { SettingsManager(app).setLedColor(name) }
            schedule(DanaNotification(type = "TRANSFER", senderName = "Budi", amount = 1.0, isSpecificTime = true,
                scheduledTimeMillis = System.currentTimeMillis() + 60_000))
            fireNextAlarm()
            assertEquals(light, manager.getNotificationChannel(notifications.allNotifications.last().channelId).lightColor)
        }
    }
}
