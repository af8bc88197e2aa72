package com.example.ui.screens

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class DanaKagetMediaPlayerDisposer(private val state: MutableState<MediaPlayer?>) : DisposableEffectResult {
    override fun dispose() {
        state.value?.stop()
        state.value?.release()
        state.value = null
    }
}
