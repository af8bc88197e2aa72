/*
 * Immutable value pairing a version string with Markdown text; equality compares both fields.
 */
package com.example.ui.screens

data class ReleaseNote(val versi: String, val isiMarkdown: String)
