package com.example.ui.screens

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.example.utils.VoiceInputManager

class TransferMediaPlayerDisposer(
    private val voiceInputManager: VoiceInputManager,
    private val state: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        voiceInputManager.stopListening()
        state.value?.stop()
        state.value?.release()
        state.value = null
    }
}
