package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.cosmicBackgroundEnd
import com.example.ui.theme.cosmicBackgroundStart
import com.example.ui.theme.danaBlue
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.glassWhite
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite

private val onboardingPages = listOf(
    OnboardingPage(
        "Notifikasi Mirip Asli",
        "Jadwalkan notifikasi transfer, top up, dan DANA Kaget yang tampil seperti aslinya.",
        Icons.Default.NotificationsActive, danaBlueLight
    ),
    OnboardingPage(
        "Paket Prank",
        "Susun beberapa notifikasi berurutan dengan jeda waktu agar prank makin meyakinkan.",
        Icons.Default.Inventory, Color(0xFFFFB74D)
    ),
    OnboardingPage(
        "Favorit & Riwayat",
        "Simpan nama dan nominal favorit, lalu pantau semua notifikasi di riwayat.",
        Icons.Default.Favorite, Color(0xFFFF6B6B)
    ),
    OnboardingPage(
        "Kunci Aplikasi",
        "Lindungi aplikasi dengan PIN atau sidik jari agar prank tetap rahasia.",
        Icons.Default.Lock, Color(0xFF81C784)
    )
)

@Composable
fun OnboardingScreen(onFinished: () -> Unit) {
    val context = LocalContext.current
    var pageIndex by remember { mutableIntStateOf(0) }
    val page = onboardingPages[pageIndex]
    val isLast = pageIndex == onboardingPages.lastIndex
    val finish = {
        context.getSharedPreferences("dana_prank_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_completed", true).apply()
        onFinished()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(cosmicBackgroundStart, cosmicBackgroundEnd)))
            .padding(32.dp)
    ) {
        if (!isLast) {
            TextButton(onClick = finish, modifier = Modifier.align(Alignment.TopEnd)) {
                Text("Lewati", color = textGray)
            }
        }
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(
                modifier = Modifier.size(120.dp).background(glassWhite, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(page.icon, contentDescription = null, tint = page.iconColor, modifier = Modifier.size(64.dp))
            }
            Text(page.title, color = textWhite, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(page.description, color = textGray, fontSize = 15.sp, textAlign = TextAlign.Center)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                onboardingPages.indices.forEach { i ->
                    Box(
                        Modifier.size(if (i == pageIndex) 12.dp else 8.dp)
                            .background(if (i == pageIndex) danaBlue else glassWhite, CircleShape)
                    )
                }
            }
        }
        Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()) {
            Spacer(Modifier.size(8.dp))
            Button(
                onClick = { if (isLast) finish() else pageIndex++ },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = danaBlue)
            ) {
                Text(if (isLast) "Mulai Sekarang" else "Lanjut", color = textWhite, fontWeight = FontWeight.Bold)
            }
        }
    }
}
