package com.example.utils

import android.content.Context
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object VersionChecker {
    // URL cadangan jika URL konfigurasi kosong
    private const val FALLBACK_URL = "https://cdn.jsdelivr.net/gh/example-dev/assets/config/version.json"

    private const val CONFIG_URL = "https://cdn.jsdelivr.net/gh/example-dev/assets/config/version.json"

    private val JSON_CONFIG_URL: String
        get() {
            // The system property "dana.version.url" points the check elsewhere, e.g. at this machine.
            val configUrl = System.getProperty("dana.version.url") ?: CONFIG_URL
            // Both constants hold the same URL, so the fallback only matters if CONFIG_URL is made
            // blank.
            return if (configUrl.isNotBlank()) configUrl else FALLBACK_URL
        }

    /**
     * Membandingkan dua versi secara semantik (e.g. "1.2.10" vs "2.0.0")
     * Mendukung input dengan karakter alfanumerik tambahan seperti "4.0.0-free"
     * Mengembalikan:
     * - negatif jika v1 < v2
     * - 0 jika v1 == v2
     * - positif jika v1 > v2
     */
    fun compareVersion(v1: String, v2: String): Int {
        // A blank version compares equal to anything, so it can never trigger a forced update.
        if (v1.isBlank() || v2.isBlank()) return 0
        
        // Only a lowercase "v" prefix is removed.
        val parts1 = v1.trim().removePrefix("v").split(".").map { part ->
            val numericPart = part.takeWhile { it.isDigit() }
            // Only leading digits of each segment count: "4.0.0-free" gives [4, 0, 0], while
            // "beta" or a number beyond Int range gives 0.
            numericPart.toIntOrNull() ?: 0
        }
        val parts2 = v2.trim().removePrefix("v").split(".").map { part ->
            val numericPart = part.takeWhile { it.isDigit() }
            numericPart.toIntOrNull() ?: 0
        }

        val maxLength = maxOf(parts1.size, parts2.size)
        for (i in 0 until maxLength) {
            // Missing segments count as 0, so "1.2" equals "1.2.0"; segments compare as ints, so
            // "1.2.10" is newer than "1.2.9".
            val num1 = parts1.getOrElse(i) { 0 }
            val num2 = parts2.getOrElse(i) { 0 }
            if (num1 != num2) {
                return num1.compareTo(num2)
            }
        }
        return 0
    }

    /**
     * Mendapatkan versi nama/versi aplikasi saat ini yang terpasang
     */
    fun getInstalledVersionName(context: Context): String {
        return try {
            val pm = context.packageManager
            @Suppress("DEPRECATION")
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            // "4.0.0" is used when versionName is null or the lookup throws.
            packageInfo.versionName ?: "4.0.0"
        } catch (e: Exception) {
            "4.0.0"
        }
    }

    /**
     * Mengambil konfigurasi versi terbaru dari jsDelivr CDN secara asinkron.
     * Didesain fail-open (aman): Jika koneksi terputus/timeout, mengembalikan null
     * sehingga aplikasi tetap diizinkan berjalan.
     */
    suspend fun fetchRemoteVersionInfo(context: Context): VersionInfo? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // Runs on Dispatchers.IO so the blocking connection stays off the caller's thread.
            val url = URL(JSON_CONFIG_URL)
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "GET"
                // Connect and read are each bounded to 6000 ms.
                connectTimeout = 6000
                readTimeout = 6000
                doInput = true
                useCaches = false
            }

            val responseCode = connection.responseCode
            // Any status other than 200 yields null, the same as a network failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseString = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                val json = JSONObject(responseString)
                
                // Ekstraksi JSON secara defensif
                VersionInfo(
                    versiMinimum = json.optString("versi_minimum", ""),
                    versiTerbaru = json.optString("versi_terbaru", ""),
                    wajibUpdate = json.optBoolean("wajib_update", false),
                    urlDownload = json.optString("url_download", ""),
                    catatanUpdate = json.optString("catatan_update", "")
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Fail-open: Jika ada masalah jaringan/parsing, jangan blokir pengguna
            Log.e("VersionChecker", "Gagal mengecek versi remote (fail-open): ${e.message}")
            null
        } finally {
            // Runs on every path, including exceptions.
            connection?.disconnect()
        }
    }

    /**
     * Mengecek status wajib pembaruan. Mengembalikan Pair berisi:
     * - First: true jika versi HARUS diupdate (update dipaksa)
     * - Second: VersionInfo (JSON yang ditarik)
     */
    suspend fun checkForceUpdate(context: Context): Pair<Boolean, VersionInfo?> {
        val currentVersion = getInstalledVersionName(context)
        // Null remote info from network, status or parse failures never forces an update.
        val remoteInfo = fetchRemoteVersionInfo(context) ?: return Pair(false, null)

        // Forcing needs wajibUpdate true, a nonblank versiMinimum, and an installed version
        // strictly below it; versiTerbaru is not consulted.
        if (remoteInfo.wajibUpdate) {
            val minVer = remoteInfo.versiMinimum
            if (minVer.isNotBlank()) {
                val cmp = compareVersion(currentVersion, minVer)
                if (cmp < 0) {
                    // Versi saat ini kurang dari versi minimum -> FORCE UPDATE!
                    return Pair(true, remoteInfo)
                }
            }
        }
        
        return Pair(false, remoteInfo)
    }
}
