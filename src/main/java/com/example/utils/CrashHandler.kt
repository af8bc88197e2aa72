/*
 * Installs itself at construction as the process-wide uncaught-exception handler. For each crash
 * it writes a text report into the app's external "logs" directory, then hands the same thread and
 * throwable to the handler that was active before it. The report holds the crash time, app
 * version, device, Android release and the stack trace.
 */
package com.example.utils

import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Crash Handler Global untuk menangkap dan menyimpan exception Java/Kotlin
 * ke dalam file teks log di folder eksternal aplikasi untuk audit/debug.
 * Lokasi: <external files dir>/logs/crash_<timestamp>.log
 */
class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Property initializers run before init, so this captures the earlier handler before the next
     * step replaces it. If it is null, nothing is delegated to.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Saving is guarded so that a failure while writing the report still reaches the delegation
     * step in finally.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            saveCrashLog(throwable)
        } catch (e: Exception) {
            Log.e("CrashHandler", "Gagal menyimpan log crash", e)
        } finally {
            // Panggil handler bawaan agar aplikasi crash seperti biasa
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    /**
     * Returns without writing when getExternalFilesDir gives null, for example when external
     * storage is unavailable. File names only go down to the second, so two crashes in the same
     * second share a name, and FileWriter overwrites the earlier file.
     */
    private fun saveCrashLog(throwable: Throwable) {
        // Lokasi aman untuk menyimpan log tanpa butuh izin storage (Scoped Storage)
        val logDir = context.getExternalFilesDir("logs") ?: return
        if (!logDir.exists()) {
            logDir.mkdirs()
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault())
        val timestamp = dateFormat.format(Date())
        val logFile = File(logDir, "crash_$timestamp.log")

        val stringWriter = StringWriter()
        throwable.printStackTrace(PrintWriter(stringWriter))
        val stackTrace = stringWriter.toString()

        // If the package lookup fails, packageInfo stays null and both version fields read
        // "Unknown", so the report is still written.
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }

        val versionName = packageInfo?.versionName ?: "Unknown"
        // API 28 and above expose the long version code. Older releases fall back to the
        // deprecated int field.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo?.longVersionCode?.toString() ?: "Unknown"
        } else {
            @Suppress("DEPRECATION")
            packageInfo?.versionCode?.toString() ?: "Unknown"
        }

        val logContent = """
            Waktu Crash: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}
            Versi Aplikasi: $versionName ($versionCode)
            Model Perangkat: ${Build.MANUFACTURER} ${Build.MODEL}
            Versi Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})
            
            ------------------ STACK TRACE ------------------
            $stackTrace
        """.trimIndent()

        FileWriter(logFile).use { writer ->
            writer.write(logContent)
        }

        Log.d("CrashHandler", "Log crash disimpan di ${logFile.absolutePath}")
    }
}
