/*
 * Holds screen state for notifications, favorites and prank packages as StateFlows read from the
 * repository, and turns each user action into a coroutine on viewModelScope that writes through
 * the repository. Where a notification time is involved, it also sets or cancels alarms through
 * DanaAlarmScheduler. Insert calls return the new row id, which is copied into the notification
 * before scheduling, so the alarm and the stored row share one id. Export and import move history
 * and favorites as one JSON object with "history" and "favorites" arrays. Triggering a package
 * turns its stored items into ordinary scheduled notifications, spaced by each item's delay.
 */
package com.example.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.data.DanaFavorite
import com.example.data.DanaNotification
import com.example.data.DanaNotificationRepository
import com.example.data.DanaPrankPackage
import com.example.data.DanaPrankPackageItem
import com.example.receiver.DanaAlarmScheduler

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every action launches on viewModelScope and returns at once, so callers learn of completion only
 * through the optional callbacks; pending work is cancelled if the ViewModel is cleared first.
 */
class DanaViewModel(private val repository: DanaNotificationRepository) : ViewModel() {

    // List of all scheduled and past notifications
    val notifications: StateFlow<List<DanaNotification>> = repository.allNotifications
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // List of all saved favorites
    val favorites: StateFlow<List<DanaFavorite>> = repository.allFavorites
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // List of all prank packages
    val prankPackages: StateFlow<List<DanaPrankPackage>> = repository.allPackages
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Save a new notification and schedule its alarm if it lies in the future
     */
    fun scheduleNotification(
        context: Context,
        notification: DanaNotification,
        onCompleted: () -> Unit = {}
    ) {
        viewModelScope.launch {
            // The row id comes back as a Long from insert and is narrowed to Int, the type the
            // notification and alarm calls use.
            val id = repository.insert(notification).toInt()
            val scheduledNotification = notification.copy(id = id)
            // A time already past is kept only as a history record with no alarm; onCompleted runs
            // in both cases, after the insert.
            if (scheduledNotification.scheduledTimeMillis > System.currentTimeMillis()) {
                DanaAlarmScheduler.scheduleAlarm(context, scheduledNotification)
            }
            onCompleted()
        }
    }

    /**
     * Mark a notification as cancelled and cancel its alarm
     */
    fun cancelNotification(context: Context, id: Int) {
        viewModelScope.launch {
            // The row is kept with its new status rather than deleted, so it still shows in
            // history after the alarm is removed.
            repository.updateStatus(id, "CANCELLED")
            DanaAlarmScheduler.cancelAlarm(context, id)
        }
    }

    /**
     * Delete notification log from history
     */
    fun deleteNotification(context: Context, notification: DanaNotification) {
        viewModelScope.launch {
            repository.deleteById(notification.id)
            // Only entries still marked SCHEDULED can have a pending alarm; any other status just
            // loses its row.
            if (notification.status == "SCHEDULED") {
                DanaAlarmScheduler.cancelAlarm(context, notification.id)
            }
        }
    }

    /**
     * Clear all history records
     */
    fun clearAllHistory(context: Context) {
        // Alarms are cancelled from the current in-memory list before the rows go, because after
        // deleteAll the scheduled ids can no longer be read back.
        viewModelScope.launch {
            // Cancel existing alarms
            notifications.value.forEach { notification ->
                if (notification.status == "SCHEDULED") {
                    DanaAlarmScheduler.cancelAlarm(context, notification.id)
                }
            }
            repository.deleteAll()
        }
    }

    /**
     * Save a favorite
     */
    fun addFavorite(favorite: DanaFavorite) {
        viewModelScope.launch {
            repository.insertFavorite(favorite)
        }
    }

    fun removeFavorite(id: Int) {
        viewModelScope.launch {
            repository.deleteFavoriteById(id)
        }
    }

    /**
     * Matches on name, amount and type instead of id, so a caller without the row id can still
     * remove the favorite.
     */
    fun removeFavoriteByNameAndAmount(name: String, amount: Double, type: String) {
        viewModelScope.launch {
            repository.deleteFavoriteByNameAndAmount(name, amount, type)
        }
    }

    /**
     * Export favorites & history into a JSON String
     */
    fun exportData(onResult: (String) -> Unit) {
        viewModelScope.launch {
            // Reads the latest StateFlow snapshots rather than querying the repository, so the
            // export holds whatever was last emitted.
            val historyList = notifications.value
            val favsList = favorites.value
            
            val root = JSONObject()
            
            // 1. Save History
            val historyArray = JSONArray()
            historyList.forEach { notif ->
                val objNotif = JSONObject()
                // Row ids are not written, so an import always creates new rows with fresh ids.
                objNotif.put("type", notif.type)
                objNotif.put("senderName", notif.senderName)
                objNotif.put("amount", notif.amount)
                objNotif.put("scheduledTimeMillis", notif.scheduledTimeMillis)
                objNotif.put("isSpecificTime", notif.isSpecificTime)
                objNotif.put("status", notif.status)
                objNotif.put("customMessage", notif.customMessage)
                historyArray.put(objNotif)
            }
            root.put("history", historyArray)
            
            // 2. Save Favorites
            val favsArray = JSONArray()
            favsList.forEach { fav ->
                val objFav = JSONObject()
                objFav.put("type", fav.type)
                objFav.put("name", fav.name)
                objFav.put("amount", fav.amount)
                favsArray.put(objFav)
            }
            root.put("favorites", favsArray)
            
            // The indent factor of 2 pretty-prints the JSON with two-space nesting.
            onResult(root.toString(2))
        }
    }

    /**
     * Import favorites & history from JSON String
     */
    fun importData(json: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                // Bad JSON or a missing required key throws and lands in the catch, which reports
                // false. Favorites are restored before history, and rows inserted before the
                // failure stay in place.
                val root = JSONObject(json)
                
                // 1. Restore favorites
                if (root.has("favorites")) {
                    val favsArray = root.getJSONArray("favorites")
                    for (i in 0 until favsArray.length()) {
                        val obj = favsArray.getJSONObject(i)
                        val fav = DanaFavorite(
                            type = obj.getString("type"),
                            name = obj.getString("name"),
                            amount = obj.getDouble("amount")
                        )
                        repository.insertFavorite(fav)
                    }
                }
                
                // 2. Restore history
                if (root.has("history")) {
                    val historyArray = root.getJSONArray("history")
                    for (i in 0 until historyArray.length()) {
                        val obj = historyArray.getJSONObject(i)
                        // isNull is true both for an explicit JSON null and for an absent key, so
                        // either case restores customMessage as null.
                        val notif = DanaNotification(
                            type = obj.getString("type"),
                            senderName = obj.getString("senderName"),
                            amount = obj.getDouble("amount"),
                            scheduledTimeMillis = obj.getLong("scheduledTimeMillis"),
                            isSpecificTime = obj.getBoolean("isSpecificTime"),
                            status = obj.getString("status"),
                            customMessage = if (obj.isNull("customMessage")) null else obj.getString("customMessage")
                        )
                        // Rows are only inserted here; no alarm is set, whatever the restored
                        // status or time.
                        repository.insert(notif)
                    }
                }
                onComplete(true)
            } catch (e: Exception) {
                e.printStackTrace()
                onComplete(false)
            }
        }
    }

    /**
     * Create a custom Prank Package/Sequence
     */
    fun createPrankPackage(
        name: String,
        startTimeMillis: Long,
        isSpecificTime: Boolean,
        items: List<DanaPrankPackageItem>,
        onCompleted: () -> Unit = {}
    ) {
        viewModelScope.launch {
            val pkg = DanaPrankPackage(
                name = name,
                startTimeMillis = startTimeMillis,
                isSpecificTime = isSpecificTime,
                status = "SCHEDULED"
            )
            // Each item gets the new package id and its list index as sequenceOrder, so the order
            // of the given list is the order used when the package is triggered.
            val pkgId = repository.insertPackage(pkg).toInt()
            
            // Save sequence items
            items.forEachIndexed { index, item ->
                val updatedItem = item.copy(packageId = pkgId, sequenceOrder = index)
                repository.insertPackageItem(updatedItem)
            }
            onCompleted()
        }
    }

    /**
     * Trigger an immediate or timed prank package
     */
    fun triggerPrankPackage(
        context: Context,
        pkg: DanaPrankPackage,
        customStartTimeMillis: Long? = null,
        onCompleted: () -> Unit = {}
    ) {
        viewModelScope.launch {
            val items = repository.getItemsForPackage(pkg.id)
            // An empty package leaves its status untouched and returns without calling
            // onCompleted.
            if (items.isEmpty()) return@launch
            
            // With no custom start, the first item fires at the moment of triggering.
            val baseTime = customStartTimeMillis ?: System.currentTimeMillis()
            var itemTime = baseTime
            
            // Update package status to RUNNING
            repository.updatePackageStatus(pkg.id, "RUNNING")
            
            // Delays add up, and the first item's own delay is skipped. For example, with sorted
            // delays 5, 30 and 10 seconds from base time T, the items fire at T, T+30 s and T+40
            // s.
            items.sortedBy { it.sequenceOrder }.forEachIndexed { index, item ->
                if (index > 0) {
                    // Add delays sequentially
                    itemTime += item.delaySeconds * 1000L
                }
                
                // Create and save notification entry
                val notification = DanaNotification(
                    type = item.type,
                    senderName = item.senderName,
                    amount = item.amount,
                    scheduledTimeMillis = itemTime,
                    isSpecificTime = true,
                    status = "SCHEDULED",
                    customMessage = item.customMessage
                )
                
                // Unlike scheduleNotification, the alarm is set without checking whether itemTime
                // is still in the future.
                val notId = repository.insert(notification).toInt()
                val scheduledItem = notification.copy(id = notId)
                
                // Schedule the alarm
                DanaAlarmScheduler.scheduleAlarm(context, scheduledItem)
                
                // Update package sequence item as scheduled
                repository.updateItemStatus(item.id, "SCHEDULED")
            }
            
            // Mark package as SCHEDULED once all items are scheduled
            repository.updatePackageStatus(pkg.id, "SCHEDULED")
            onCompleted()
        }
    }

    /**
     * Returns the repository's Flow as is, without stateIn, so each collector runs its own query
     * and there is no cached value.
     */
    fun getItemsForPackage(packageId: Int) = repository.getItemsForPackageFlow(packageId)

    /**
     * Only the package goes through the repository here; no alarm is cancelled, so notifications
     * already created by a trigger stay scheduled.
     */
    fun deletePrankPackage(packageId: Int) {
        viewModelScope.launch {
            repository.deletePackage(packageId)
        }
    }
}
