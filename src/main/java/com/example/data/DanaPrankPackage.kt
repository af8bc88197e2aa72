/*
 * Room row for a package; an id of 0 lets Room assign the key, status starts as SCHEDULED, and
 * createdAt is set at construction.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dana_prank_packages")
data class DanaPrankPackage(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val startTimeMillis: Long,
    val isSpecificTime: Boolean,
    val status: String = "SCHEDULED",
    val createdAt: Long = System.currentTimeMillis()
)
