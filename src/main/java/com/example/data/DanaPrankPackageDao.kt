/*
 * Declares Room queries over two tables: packages, and items that point to their package through
 * packageId. The Flow queries emit again whenever the table changes, while the suspend queries
 * read or write once. Status is stored as a plain string, set per package, per item, or for all
 * items of a package at once. Deleting a package and deleting its items are separate calls.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DanaPrankPackageDao {
    /**
     * Newest packages come first by startTimeMillis, and id breaks ties between equal start times.
     */
    @Query("SELECT * FROM dana_prank_packages ORDER BY startTimeMillis DESC, id DESC")
    fun getAllPackagesFlow(): Flow<List<DanaPrankPackage>>

    @Query("SELECT * FROM dana_prank_packages WHERE id = :id")
    suspend fun getPackageById(id: Int): DanaPrankPackage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPackage(pkg: DanaPrankPackage): Long

    @Query("DELETE FROM dana_prank_packages WHERE id = :id")
    suspend fun deletePackageById(id: Int)

    @Query("UPDATE dana_prank_packages SET status = :status WHERE id = :id")
    suspend fun updatePackageStatus(id: Int, status: String)

    // Items
    @Query("SELECT * FROM dana_prank_package_items WHERE packageId = :packageId ORDER BY sequenceOrder ASC")
    fun getItemsForPackageFlow(packageId: Int): Flow<List<DanaPrankPackageItem>>

    /**
     * Same query as the Flow version, read once, so code that must walk the items in sequence gets
     * a fixed snapshot.
     */
    @Query("SELECT * FROM dana_prank_package_items WHERE packageId = :packageId ORDER BY sequenceOrder ASC")
    suspend fun getItemsForPackage(packageId: Int): List<DanaPrankPackageItem>

    /**
     * With REPLACE, inserting an item whose id already exists overwrites that row, while id 0 lets
     * Room generate a new id, which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPackageItem(item: DanaPrankPackageItem): Long

    /**
     * The item entity declares no foreign key, so deleting a package leaves its items unless this
     * is also called.
     */
    @Query("DELETE FROM dana_prank_package_items WHERE packageId = :packageId")
    suspend fun deleteItemsByPackageId(packageId: Int)

    @Query("UPDATE dana_prank_package_items SET status = :status WHERE id = :id")
    suspend fun updateItemStatus(id: Int, status: String)

    @Query("UPDATE dana_prank_package_items SET status = :status WHERE packageId = :packageId")
    suspend fun updateAllItemsStatus(packageId: Int, status: String)
}
