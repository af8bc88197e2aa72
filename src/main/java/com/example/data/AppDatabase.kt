/*
 * Provides one process-wide Room database for the four entity tables, built lazily on first
 * request from the application context so no activity or other short-lived context is kept alive;
 * callers reach the tables only through the three DAO accessors.
 */
package com.example.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [DanaNotification::class, DanaFavorite::class, DanaPrankPackage::class, DanaPrankPackageItem::class], version = 3, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun danaNotificationDao(): DanaNotificationDao
    abstract fun danaFavoriteDao(): DanaFavoriteDao
    abstract fun danaPrankPackageDao(): DanaPrankPackageDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-checks inside the lock so a thread that waited while another thread built the
                // database returns that instance instead of building a second one.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "dana_prank_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
