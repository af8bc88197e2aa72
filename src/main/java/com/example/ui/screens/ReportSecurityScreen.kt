package com.example.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.data.ExternalStorageHelper
import com.example.ui.theme.danaBlue
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite

/** A log that can be read and shared: its name and its whole text. */
private data class LogEntry(val name: String, val text: String)

@Composable
fun ReportSecurityScreen(onBackClick: () -> Unit) {
    val context = LocalContext.current
    val logs = remember {
        // Crash logs are named crash_<yyyy-MM-dd_HHmmss>.log, so a reverse sort is newest first.
        val crashLogs = ExternalStorageHelper.getLogsDir(context).listFiles { file -> file.name.startsWith("crash_") }
            .orEmpty().sortedByDescending { it.name }.map { LogEntry(it.name, it.readText()) }
        val today = ExternalStorageHelper.readLogsToday(context)
        crashLogs + if (today.isEmpty()) emptyList() else listOf(LogEntry("Log aktivitas hari ini", today.reversed().joinToString("\n")))
    }
    var selected by remember { mutableStateOf(logs.firstOrNull()) }

    GradientPage(title = "Report Security", onBack = onBackClick) {
        PageList {
            if (logs.isEmpty()) {
                item {
                    GlassCard {
                        Text("Belum ada log", color = textWhite, fontWeight = FontWeight.Bold)
                        Text("Log crash dan aktivitas akan muncul di sini.", color = textGray, fontSize = 12.sp)
                    }
                }
            }
            items(logs) { log ->
                GlassCard(onClick = { selected = log }) {
                    Text(log.name, color = if (log == selected) danaBlueLight else textWhite, fontWeight = FontWeight.Bold)
                    if (log == selected) {
                        Text(log.text, color = textGray, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
                    }
                }
            }
            selected?.let { log ->
                item {
                    Button(
                        onClick = {
                            val send = Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_SUBJECT, "Dana Prank: ${log.name}")
                                putExtra(Intent.EXTRA_TEXT, log.text)
                            }
                            context.startActivity(Intent.createChooser(send, "Bagikan Log"))
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = danaBlue)
                    ) { Text("Bagikan ${log.name}", color = textWhite, fontWeight = FontWeight.Bold) }
                }
            }
        }
    }
}
