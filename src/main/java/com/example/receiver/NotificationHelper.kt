package com.example.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.example.R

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

    /**
     * Creates the channel the receiver posts on, its lights in the named colour (an unknown name is
     * "Biru"). Android keeps a channel's lights once it exists, so the colour holds from the
     * channel's first creation; later calls change nothing but its name and description.
     */
    fun createNotificationChannel(context: Context, ledColor: String = "Biru") {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val color = LED_COLORS[ledColor] ?: LED_COLORS.getValue("Biru")
        val soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.nada_notifikasi_dana}")
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val channel = NotificationChannel(CHANNEL_ID, "Notifikasi DANA", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "Notifikasi transaksi DANA"
            setSound(soundUri, audioAttributes)
            enableLights(true)
            lightColor = color
            enableVibration(true)
        }
        manager.createNotificationChannel(channel)
    }
}
