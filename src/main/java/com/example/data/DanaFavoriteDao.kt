/*
 * Reads and edits saved favorites; the queries return Flows that emit again whenever
 * dana_favorites changes, while writes suspend until done.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DanaFavoriteDao {
    @Query("SELECT * FROM dana_favorites WHERE type = :type")
    fun getFavoritesByType(type: String): Flow<List<DanaFavorite>>

    @Query("SELECT * FROM dana_favorites")
    fun getAllFavorites(): Flow<List<DanaFavorite>>

    /**
     * With id 0 every insert adds a new row, so the same name, amount and type can be stored
     * twice; REPLACE only overwrites when the id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(favorite: DanaFavorite): Long

    /**
     * Deletes every row matching all three values, duplicates included; amount is compared as an
     * exact REAL value.
     */
    @Query("DELETE FROM dana_favorites WHERE name = :name AND amount = :amount AND type = :type")
    suspend fun deleteFavoriteByNameAndAmount(name: String, amount: Double, type: String)

    @Query("DELETE FROM dana_favorites WHERE id = :id")
    suspend fun deleteFavoriteById(id: Int)

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dana_favorites WHERE name = :name AND amount = :amount AND type = :type)")
    suspend fun isFavoriteExists(name: String, amount: Double, type: String): Boolean
}
