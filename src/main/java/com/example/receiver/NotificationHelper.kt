package com.example.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.example.R
import com.example.data.SettingsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object NotificationHelper {
    const val CHANNEL_ID = "dana_prank_channel_v3_7_5"

    /** The LED colours the settings screen offers, by name. */
    val LED_COLORS = linkedMapOf(
        "Biru" to Color.BLUE,
        "Merah" to Color.RED,
        "Hijau" to Color.GREEN,
        "Kuning" to Color.YELLOW,
        "Ungu" to Color.MAGENTA,
        "Putih" to Color.WHITE
    )

    /** One channel per LED colour, since Android keeps a channel's lights once it exists. */
    fun channelId(ledColor: String) = if (ledColor == "Biru") CHANNEL_ID else "${CHANNEL_ID}_$ledColor"

    /**
     * Creates the named colour's channel (an unknown name is "Biru"; by default the stored LED
     * colour), deletes the other colours' channels, and returns the id to post on.
     */
    fun createNotificationChannel(
        context: Context,
        ledColor: String = runBlocking { SettingsManager(context).ledColorFlow.first() }
    ): String {
        val name = ledColor.takeIf { it in LED_COLORS } ?: "Biru"
        val id = channelId(name)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return id
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.nada_notifikasi_dana}")
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val channel = NotificationChannel(id, "Notifikasi DANA", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "Notifikasi transaksi DANA"
            setSound(soundUri, audioAttributes)
            enableLights(true)
            lightColor = LED_COLORS.getValue(name)
            enableVibration(true)
        }
        manager.createNotificationChannel(channel)
        LED_COLORS.keys.map(::channelId).filter { it != id }.forEach(manager::deleteNotificationChannel)
        return id
    }
}
