package com.example.utils

data class VersionInfo(
    val versiMinimum: String,
    val versiTerbaru: String,
    val wajibUpdate: Boolean,
    val urlDownload: String,
    val catatanUpdate: String
)
