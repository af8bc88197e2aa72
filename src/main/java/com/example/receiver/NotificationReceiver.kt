package com.example.receiver

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.example.MainActivity
import com.example.R
import com.example.data.AppDatabase
import com.example.data.DanaNotificationRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationId = intent.getIntExtra("notificationId", -1)
        val type = intent.getStringExtra("type") ?: return
        val senderName = intent.getStringExtra("senderName") ?: ""
        val amount = intent.getDoubleExtra("amount", 0.0)
        val intervalSeconds = intent.getLongExtra("intervalSeconds", 0L)
        val customMessage = intent.getStringExtra("customMessage")

        Log.d("NotificationReceiver", "Menerima broadcast: ID=$notificationId, Type=$type, Amount=$amount")

        if (notificationId == -1) return

        // 1. Tampilkan Notifikasi Asli sesuai tipe pesan
        val channelId = NotificationHelper.createNotificationChannel(context)

        val formattedAmount = formatRupiah(amount)
        var bodyText = ""
        val defaultTitle = "DANA"

        when (type) {
            "TOP_UP" -> {
                bodyText = "Berhasil top up saldo $formattedAmount dari $senderName. Lihat detailnya di sini!"
            }
            "TRANSFER" -> {
                bodyText = "Hi, $senderName baru saja Kirim DANA ke kamu $formattedAmount !"
            }
            "DANA_KAGET" -> {
                bodyText = "Hore! Ada yang dapet DANA Kaget kamu! Tap untuk tau siapa yang beruntung."
            }
        }

        // Terapkan Template Custom Placeholder {nama} dan {nominal} jika ada
        if (!customMessage.isNullOrBlank()) {
            bodyText = customMessage.replace("{nama}", senderName, ignoreCase = true)
                .replace("{nominal}", formattedAmount, ignoreCase = true)
        }

        if (bodyText.isEmpty()) return

        // Tentukan ikon besar sesuai dengan tipe notifikasi
        val largeIconResId = if (type == "DANA_KAGET") {
            R.drawable.ic_dana_kaget
        } else {
            R.drawable.ic_uang_diterima
        }

        val largeIconBitmap = try {
            BitmapFactory.decodeResource(context.resources, largeIconResId)
        } catch (e: Exception) {
            null
        }

        // Intent ketika notifikasi ditekan user
        val mainIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Tentukan URI suara notifikasi dari folder raw
        val soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.nada_notifikasi_dana}")

        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_status)
            .setContentTitle(defaultTitle)
            .setContentText(bodyText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bodyText))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
            .apply {
                largeIconBitmap?.let { setLargeIcon(it) }
            }
            .build()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification)

        // 2. Update status di database Room atau Reschedule sesuai tipe (Dana Kaget Loop)
        val database = AppDatabase.getDatabase(context)
        val repository = DanaNotificationRepository(database.danaNotificationDao())

        // Keeps the broadcast alive until the status update or reschedule is written.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            val notif = repository.getNotificationById(notificationId)
            if (notif == null) {
                Log.e("NotificationReceiver", "Notifikasi tidak ditemukan di DB.")
                return@launch
            }

            if (notif.status != "SCHEDULED") return@launch

            if (type == "DANA_KAGET" && intervalSeconds > 0) {
                // Hitung waktu untuk trigger berikutnya (diulang otomatis sesuai interval)
                val nextTriggerTime = System.currentTimeMillis() + intervalSeconds * 1000L
                val nextDbUpdate = notif.copy(
                    scheduledTimeMillis = nextTriggerTime,
                    status = "SCHEDULED"
                )

                // Update database dengan waktu trigger berikutnya
                repository.insert(nextDbUpdate)

                // Jadwalkan alarm berikutnya
                DanaAlarmScheduler.scheduleAlarm(context, nextDbUpdate)
                Log.d("NotificationReceiver", "Dana Kaget dijadwalkan ulang untuk ID $notificationId dalam $intervalSeconds detik.")
            } else {
                // Pesan sekali kirim - tandai sudah dipicu
                repository.updateStatus(notificationId, "FIRED")
            }
        }.invokeOnCompletion { pendingResult.finish() }
    }
}

fun formatRupiah(amount: Double): String {
    val rupiahSymbols = DecimalFormatSymbols().apply {
        currencySymbol = "Rp"
        monetaryGroupingSeparator = '.'
        groupingSeparator = '.'
    }
    val rupiahFormat = (NumberFormat.getCurrencyInstance(Locale("id", "ID")) as DecimalFormat).apply {
        decimalFormatSymbols = rupiahSymbols
        maximumFractionDigits = 0
    }
    return rupiahFormat.format(amount)
}
