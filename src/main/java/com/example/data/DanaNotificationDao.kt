/*
 * Declares the storage operations on the dana_notifications table: an insert that replaces on
 * conflict and returns the row id, two observable lists, a lookup by id, a status update and two
 * deletes. The flows emit again as the table changes, while the suspend calls run once.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DanaNotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotification(notification: DanaNotification): Long

    @Query("SELECT * FROM dana_notifications ORDER BY createdAt DESC")
    fun getAllNotifications(): Flow<List<DanaNotification>>

    /**
     * Matches only repeating rows: scheduled DANA_KAGET entries with a positive interval, so
     * one-off rows with interval 0 never appear.
     */
    @Query("SELECT * FROM dana_notifications WHERE status = 'SCHEDULED' AND type = 'DANA_KAGET' AND intervalSeconds > 0")
    fun getActiveRepeatingDanaKagetFlow(): Flow<List<DanaNotification>>

    @Query("SELECT * FROM dana_notifications WHERE id = :id")
    suspend fun getNotificationById(id: Int): DanaNotification?

    @Query("UPDATE dana_notifications SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String)

    @Query("DELETE FROM dana_notifications WHERE id = :id")
    suspend fun deleteNotificationById(id: Int)

    @Query("DELETE FROM dana_notifications")
    suspend fun deleteAllNotifications()
}
