package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 means the row is not stored yet, so inserting it makes SQLite assign a new id.
 */
@Entity(tableName = "dana_notifications")
data class DanaNotification(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val type: String, // e.g. "DANA_KAGET"
    val senderName: String, // Name of the sender
    val amount: Double,
    val isSpecificTime: Boolean,
    val scheduledTimeMillis: Long,
    val intervalSeconds: Long = 0, // 0 for a one-off; above 0 the notification repeats
    val status: String = "SCHEDULED",
    val createdAt: Long = System.currentTimeMillis(),
    val customMessage: String? = null
)
