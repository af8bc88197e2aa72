package com.example.utils

// Placeholder until its issue lands.
class VoiceInputManager {
    fun stopListening() {}
}
