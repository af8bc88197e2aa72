package com.example.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.danaBlue
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite
import com.example.utils.VersionInfo

@Composable
fun ForceUpdateOverlay(info: VersionInfo?) {
    val context = LocalContext.current
    // Back must not lead past the overlay into the app.
    BackHandler {}
    GradientPage(title = "Pembaruan Wajib", onBack = null) {
        Column(
            modifier = Modifier.padding(24.dp).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Icon(Icons.Default.SystemUpdate, contentDescription = null, tint = danaBlueLight, modifier = Modifier.size(72.dp))
            Text(
                "Versi aplikasi ini sudah tidak didukung. Perbarui ke versi ${info?.versiTerbaru.orEmpty()} untuk melanjutkan.",
                color = textWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
            )
            Text("Versi minimum: ${info?.versiMinimum.orEmpty()}", color = textGray, fontSize = 13.sp)
            GlassCard {
                Text("Catatan Pembaruan", color = textWhite, fontWeight = FontWeight.Bold)
                SimpleMarkdownText(info?.catatanUpdate.orEmpty())
            }
            Button(
                onClick = {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info?.urlDownload.orEmpty())))
                },
                enabled = !info?.urlDownload.isNullOrBlank(),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = danaBlue)
            ) {
                Text("Unduh Pembaruan", color = textWhite, fontWeight = FontWeight.Bold)
            }
        }
    }
}
