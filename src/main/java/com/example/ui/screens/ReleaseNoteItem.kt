package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.ui.theme.danaBlueLight

/** One release of What's new: its version and its notes rendered from markdown. */
@Composable
fun ReleaseNoteItem(note: ReleaseNote) {
    GlassCard {
        Text("Versi ${note.versi}", color = danaBlueLight, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        SimpleMarkdownText(note.isiMarkdown)
    }
}
