package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Items are read back per package by sequenceOrder, not by scheduledTimeMillis, which stays 0
 * until set.
 */
@Entity(tableName = "dana_prank_package_items")
data class DanaPrankPackageItem(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val packageId: Int,
    val type: String,
    val senderName: String,
    val amount: Double,
    val customMessage: String? = null,
    val delaySeconds: Long, // delay before this item fires
    val sequenceOrder: Int, // order inside the package
    val scheduledTimeMillis: Long = 0L, // absolute time when the item is scheduled
    val status: String = "SCHEDULED"
)
