/*
 * Keeps key-value setting backups and daily activity logs in "settings" and "logs" folders under
 * the app's external files directory. The backup file is named preferences.json but is read and
 * written in java.util.Properties text format. Each day's log gets its own file named after the
 * date, so readLogsToday finds the file writeLog appended to by building the same name. Every
 * method that reads or writes a file catches any Exception and only logs it. Reads then fall back
 * to the given default or an empty list, so callers never see a failure.
 */
package com.example.data

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties

object ExternalStorageHelper {
    private const val TAG = "ExternalStorageHelper"

    /**
     * Mendapatkan folder penyimpanan eksternal khusus DANAPrank untuk file setelan.
     */
    fun getSettingsDir(context: Context): File {
        val settingsDir = File(context.getExternalFilesDir(null), "settings")
        if (!settingsDir.exists()) {
            // The result of mkdirs is ignored, so if the folder cannot be made, the later file
            // access throws inside the caller's try block.
            settingsDir.mkdirs()
        }
        return settingsDir
    }

    /**
     * Mendapatkan folder penyimpanan eksternal khusus DANAPrank untuk file log aktivitas.
     */
    fun getLogsDir(context: Context): File {
        val logsDir = File(context.getExternalFilesDir(null), "logs")
        if (!logsDir.exists()) {
            logsDir.mkdirs()
        }
        return logsDir
    }

    /**
     * Menyimpan / mem-backup setelan dari pengguna ke dalam file teks properti eksternal.
     */
    fun savePreferencesBackup(context: Context, key: String, value: String) {
        try {
            val settingsDir = getSettingsDir(context)
            val backupFile = File(settingsDir, "preferences.json")

            // Existing entries are loaded first so saving one key keeps all the others, because
            // the store below rewrites the whole file.
            val props = Properties()
            if (backupFile.exists()) {
                FileInputStream(backupFile).use { inputStream ->
                    props.load(inputStream)
                }
            }
            props.setProperty(key, value)

            // Opening the stream truncates the file, and every loaded property plus the new value
            // is written back.
            FileOutputStream(backupFile).use { outputStream ->
                props.store(outputStream, "User Preferences Backup")
            }
            Log.d(TAG, "Berhasil mencadangkan preferensi $key ke penyimpanan eksternal")
        } catch (e: Exception) {
            Log.e(TAG, "Gagal mencadangkan preferensi: ${e.message}")
        }
    }

    /**
     * Membaca kembali setelan yang sebelumnya telah disimpan jika ada.
     */
    fun loadPreferenceBackup(context: Context, key: String, defaultValue: String): String {
        try {
            val settingsDir = getSettingsDir(context)
            val backupFile = File(settingsDir, "preferences.json")
            if (backupFile.exists()) {
                val props = Properties()
                FileInputStream(backupFile).use { inputStream ->
                    props.load(inputStream)
                }
                // When the file exists but lacks the key, getProperty returns defaultValue.
                return props.getProperty(key, defaultValue)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Gagal membaca backup preferensi: ${e.message}")
        }
        // Reached when no backup file exists yet or reading it threw.
        return defaultValue
    }

    /**
     * Mencatat setiap log aktivitas harian ke file teks eksternal khusus.
     */
    fun writeLog(context: Context, action: String) {
        try {
            val logsDir = getLogsDir(context)
            // The pattern joins a four-digit year, month and day with underscores in the device's
            // default time zone, giving one file per calendar day.
            val dateFormat = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
            val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val dateStr = dateFormat.format(Date())
            val timeStr = timeFormat.format(Date())

            val logFile = File(logsDir, "log_$dateStr.log")
            val logLine = "[$timeStr] $action\n"
            // appendText creates the file on the first write of the day and adds one line per
            // call.
            logFile.appendText(logLine)
            Log.d(TAG, "Aktivitas dicatat ke log: $action")
        } catch (e: Exception) {
            Log.e(TAG, "Gagal menulis log: ${e.message}")
        }
    }

    /**
     * Membaca semua histori log hari ini dari penyimpanan eksternal.
     */
    fun readLogsToday(context: Context): List<String> {
        try {
            val logsDir = getLogsDir(context)
            // This pattern must stay identical to the one in writeLog, or today's file will not be
            // found and an empty list is returned.
            val dateFormat = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
            val dateStr = dateFormat.format(Date())
            val logFile = File(logsDir, "log_$dateStr.log")
            if (logFile.exists()) {
                // readLines drops line terminators, so each entry is one logged line, prefixed
                // with its time.
                return logFile.readLines()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Gagal membaca log hari ini: ${e.message}")
        }
        return emptyList()
    }
}
