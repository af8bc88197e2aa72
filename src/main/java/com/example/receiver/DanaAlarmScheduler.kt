package com.example.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.example.data.DanaNotification

object DanaAlarmScheduler {
    /**
     * One alarm per row: the request code is the row id, so scheduling the same id again replaces
     * its alarm and cancelAlarm(id) finds it.
     */
    fun scheduleAlarm(context: Context, notification: DanaNotification) {
        val intent = Intent(context, NotificationReceiver::class.java).apply {
            putExtra("notificationId", notification.id)
            putExtra("type", notification.type)
            putExtra("senderName", notification.senderName)
            putExtra("amount", notification.amount)
            putExtra("intervalSeconds", notification.intervalSeconds)
            putExtra("customMessage", notification.customMessage)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, notification.id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Exact alarms need the user's grant from Android 12; without it the alarm may come late.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.scheduledTimeMillis, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.scheduledTimeMillis, pendingIntent)
        }
    }

    fun cancelAlarm(context: Context, id: Int) {
        val pendingIntent = PendingIntent.getBroadcast(
            context, id, Intent(context, NotificationReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }
}
