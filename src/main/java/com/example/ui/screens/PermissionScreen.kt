package com.example.ui.screens

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryChargingFull
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.example.ui.theme.danaBlue
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite

private fun isNotificationGranted(context: Context) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

private fun isBatteryExempt(context: Context) =
    (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

@SuppressLint("BatteryLife")
@Composable
fun PermissionScreen(onFinished: () -> Unit) {
    val context = LocalContext.current
    var notificationGranted by remember { mutableStateOf(isNotificationGranted(context)) }
    var batteryExempt by remember { mutableStateOf(isBatteryExempt(context)) }
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        notificationGranted = isNotificationGranted(context)
    }
    // The battery exemption is granted in a system dialog, so it is read again on every return.
    LifecycleResumeEffect(Unit) {
        notificationGranted = isNotificationGranted(context)
        batteryExempt = isBatteryExempt(context)
        onPauseOrDispose {}
    }

    GradientPage(title = "Izin Aplikasi", onBack = null) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                "Agar notifikasi prank muncul tepat waktu, berikan dua izin berikut.",
                color = textGray, fontSize = 14.sp
            )
            PermissionCard(
                icon = Icons.Default.Notifications,
                title = "Izin Notifikasi",
                description = "Diperlukan untuk menampilkan notifikasi DANA.",
                granted = notificationGranted,
                onRequest = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            )
            PermissionCard(
                icon = Icons.Default.BatteryChargingFull,
                title = "Abaikan Optimasi Baterai",
                description = "Agar jadwal notifikasi tidak ditunda oleh sistem.",
                granted = batteryExempt,
                onRequest = {
                    context.startActivity(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}"))
                    )
                }
            )
            Spacer(Modifier.size(8.dp))
            Button(
                onClick = onFinished,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = danaBlue)
            ) {
                Text("Lanjutkan", color = textWhite, fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun PermissionCard(icon: ImageVector, title: String, description: String, granted: Boolean, onRequest: () -> Unit) {
    GlassCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Icon(icon, contentDescription = null, tint = danaBlueLight, modifier = Modifier.size(32.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = textWhite, fontWeight = FontWeight.Bold)
                Text(description, color = textGray, fontSize = 12.sp)
            }
            if (granted) {
                Icon(Icons.Default.CheckCircle, contentDescription = "Diizinkan", tint = danaBlueLight)
            } else {
                OutlinedButton(onClick = onRequest) { Text("Izinkan", color = textWhite) }
            }
        }
    }
}
