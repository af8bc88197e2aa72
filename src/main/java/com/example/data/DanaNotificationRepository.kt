/*
 * Wraps one required notification DAO and two optional DAOs, for favorites and packages, behind
 * suspend calls and Flow streams. When an optional DAO is missing, its calls fall back instead of
 * failing: streams emit one empty list, inserts return -1, lookups return null, an empty list or
 * false, and updates and deletes do nothing. Package deletion removes the package row before its
 * items.
 */
package com.example.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DanaNotificationRepository(
    private val dao: DanaNotificationDao,
    private val favoriteDao: DanaFavoriteDao? = null,
    private val packageDao: DanaPrankPackageDao? = null
) {
    /**
     * These streams are read once when the repository is built, so every collector gets the same
     * Flow objects.
     */
    val allNotifications: Flow<List<DanaNotification>> = dao.getAllNotifications()
    val activeRepeatingDanaKagetFlow = dao.getActiveRepeatingDanaKagetFlow()
    /**
     * flowOf(emptyList()) emits a single empty list and completes, so collectors see no packages
     * instead of waiting when no package DAO was given.
     */
    val allPackages: Flow<List<DanaPrankPackage>> = packageDao?.getAllPackagesFlow() ?: flowOf(emptyList())
    val allFavorites: Flow<List<DanaFavorite>> = favoriteDao?.getAllFavorites() ?: flowOf(emptyList())

    fun getItemsForPackageFlow(packageId: Int): Flow<List<DanaPrankPackageItem>> {
        return packageDao?.getItemsForPackageFlow(packageId) ?: flowOf(emptyList())
    }

    suspend fun getPackageById(id: Int): DanaPrankPackage? {
        return packageDao?.getPackageById(id)
    }

    suspend fun getItemsForPackage(packageId: Int): List<DanaPrankPackageItem> {
        return packageDao?.getItemsForPackage(packageId) ?: emptyList()
    }

    /**
     * -1L is returned only when no package DAO exists, meaning nothing was stored.
     */
    suspend fun insertPackage(pkg: DanaPrankPackage): Long {
        return packageDao?.insertPackage(pkg) ?: -1L
    }

    suspend fun insertPackageItem(item: DanaPrankPackageItem): Long {
        return packageDao?.insertPackageItem(item) ?: -1L
    }

    suspend fun updatePackageStatus(id: Int, status: String) {
        packageDao?.updatePackageStatus(id, status)
    }

    suspend fun updateItemStatus(id: Int, status: String) {
        packageDao?.updateItemStatus(id, status)
    }

    suspend fun updateAllItemsStatus(packageId: Int, status: String) {
        packageDao?.updateAllItemsStatus(packageId, status)
    }

    suspend fun deletePackage(id: Int) {
        // The package row and every item keyed by its id are removed in two separate calls, with
        // the package first.
        packageDao?.deletePackageById(id)
        packageDao?.deleteItemsByPackageId(id)
    }

    suspend fun getNotificationById(id: Int): DanaNotification? {
        return dao.getNotificationById(id)
    }

    suspend fun insert(notification: DanaNotification): Long {
        return dao.insertNotification(notification)
    }

    suspend fun updateStatus(id: Int, status: String) {
        dao.updateStatus(id, status)
    }

    suspend fun deleteById(id: Int) {
        dao.deleteNotificationById(id)
    }

    suspend fun deleteAll() {
        dao.deleteAllNotifications()
    }

    fun getFavoritesByType(type: String): Flow<List<DanaFavorite>> {
        return favoriteDao?.getFavoritesByType(type) ?: flowOf(emptyList())
    }

    suspend fun insertFavorite(favorite: DanaFavorite): Long {
        return favoriteDao?.insertFavorite(favorite) ?: -1L
    }

    suspend fun deleteFavoriteById(id: Int) {
        favoriteDao?.deleteFavoriteById(id)
    }

    /**
     * With no favorite DAO this reports false, so a check before insertFavorite passes, and that
     * insert then returns -1.
     */
    suspend fun isFavoriteExists(name: String, amount: Double, type: String): Boolean {
        return favoriteDao?.isFavoriteExists(name, amount, type) ?: false
    }

    suspend fun deleteFavoriteByNameAndAmount(name: String, amount: Double, type: String) {
        favoriteDao?.deleteFavoriteByNameAndAmount(name, amount, type)
    }
}
