package com.example.utils

import java.security.MessageDigest

object SecurityUtils {
    /**
     * Melakukan hash keamanan yang 100% lokal di perangkat pengguna menggunakan algoritma SHA-256.
     * Ditambah dengan garam/salt khusus agar hash tetap aman dari rainbow tables.
     */
    fun hashPin(pin: String): String {
        val salt = "YOUR_PIN_SALT"
        // Changing the salt or its position makes every stored hash stop matching.
        val raw = "$pin$salt"
        val digest = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray(Charsets.UTF_8))
        // Two lowercase hex characters per byte, giving 64 characters for 32 bytes; the comparison
        // in verifyPin is case-sensitive.
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * Memverifikasi PIN yang diinput dengan hash yang tersimpan
     */
    fun verifyPin(pin: String, savedHash: String?): Boolean {
        if (savedHash == null) return false
        return hashPin(pin) == savedHash
    }
}
