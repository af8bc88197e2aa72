package com.example.data

/**
 * createdAt is taken when the object is built, not when stored.
 */
data class DanaPrankPackage(
    val id: Int = 0,
    val name: String,
    val startTimeMillis: Long,
    val isSpecificTime: Boolean,
    val status: String = "SCHEDULED",
    val createdAt: Long = System.currentTimeMillis()
)
