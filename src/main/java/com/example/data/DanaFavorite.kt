/*
 * Room entity for one saved favorite; the default id of 0 lets the database assign the key on
 * insert.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dana_favorites")
data class DanaFavorite(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val type: String,
    val name: String,
    val amount: Double
)
