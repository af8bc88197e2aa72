package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.NetworkMonitor
import com.example.ui.theme.cosmicBackgroundEnd
import com.example.ui.theme.cosmicBackgroundStart
import com.example.ui.theme.danaBlue
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite
import com.example.viewmodel.DanaViewModel

@Composable
fun DashboardScreen(
    viewModel: DanaViewModel,
    onNavigateToTransfer: () -> Unit,
    onNavigateToTopUp: () -> Unit,
    onNavigateToDanaKaget: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToWhatsNew: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToPrankPackages: () -> Unit,
    isDarkTheme: Boolean,
    networkMonitor: NetworkMonitor
) {
    val context = LocalContext.current
    val notifications by viewModel.notifications.collectAsState()
    val isOnline by networkMonitor.isOnlineFlow.collectAsState(initial = networkMonitor.isOnline())
    var showDisclaimer by rememberSaveable { mutableStateOf(true) }
    var showClearDialog by remember { mutableStateOf(false) }
    // The dark theme's deeper background takes a stronger menu tile.
    val tileColor = if (isDarkTheme) Color(0x33118EEA) else Color(0x1AFFFFFF)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(cosmicBackgroundStart, cosmicBackgroundEnd)))
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(horizontal = 20.dp),
            contentPadding = PaddingValues(top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Dana Prank", color = textWhite, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            Box(Modifier.size(8.dp).background(if (isOnline) Color(0xFF81C784) else Color(0xFFFF6B6B), CircleShape))
                            Text(if (isOnline) "Online" else "Offline", color = textGray, fontSize = 12.sp)
                        }
                    }
                    IconButton(onClick = onNavigateToWhatsNew, content = DashboardComposables.whatsNewIcon)
                    IconButton(onClick = onNavigateToSettings, content = DashboardComposables.settingsIcon)
                    IconButton(onClick = onNavigateToAbout, content = DashboardComposables.aboutIcon)
                }
            }
            item(content = DashboardComposables.freeAppNotice)
            item(content = DashboardComposables.menuHeader)
            item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        MenuTile("Transfer", Icons.Default.SwapHoriz, tileColor, onNavigateToTransfer, Modifier.weight(1f))
                        MenuTile("Top Up", Icons.Default.AccountBalanceWallet, tileColor, onNavigateToTopUp, Modifier.weight(1f))
                        MenuTile("DANA Kaget", Icons.Default.CardGiftcard, tileColor, onNavigateToDanaKaget, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        MenuTile("Paket Prank", Icons.Default.Inventory, tileColor, onNavigateToPrankPackages, Modifier.weight(1f))
                        MenuTile("Riwayat", Icons.Default.History, tileColor, onNavigateToHistory, Modifier.weight(1f))
                    }
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Riwayat Terbaru", color = textWhite, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    if (notifications.isNotEmpty()) {
                        IconButton(onClick = { showClearDialog = true }, content = DashboardComposables.clearAllIcon)
                    }
                    TextButton(onClick = onNavigateToHistory) { Text("Lihat Semua", color = danaBlueLight) }
                }
            }
            if (notifications.isEmpty()) {
                item(content = DashboardComposables.emptyHistoryItem)
            }
            items(notifications.take(5), key = { it.id }) { notification ->
                NotificationRow(notification) {
                    IconButton(onClick = { viewModel.deleteNotification(context, notification) }, content = DashboardComposables.deleteIcon)
                }
            }
        }
    }

    if (showDisclaimer) {
        AlertDialog(
            onDismissRequest = {},
            title = DashboardComposables.disclaimerTitle,
            text = {
                Text(
                    "Aplikasi ini hanya untuk hiburan. Notifikasi yang dibuat bukan transaksi sungguhan: " +
                        "jangan gunakan untuk menipu, memeras, atau merugikan orang lain. Segala penyalahgunaan " +
                        "menjadi tanggung jawab pengguna.",
                    color = textGray
                )
            },
            confirmButton = {
                Button(
                    onClick = { showDisclaimer = false },
                    colors = ButtonDefaults.buttonColors(containerColor = danaBlue),
                    content = DashboardComposables.agreeButtonText
                )
            },
            containerColor = cosmicBackgroundEnd,
            shape = RoundedCornerShape(24.dp)
        )
    }

    if (showClearDialog) {
        ClearAllDialog(
            onConfirm = { viewModel.clearAllHistory(context); showClearDialog = false },
            onDismiss = { showClearDialog = false }
        )
    }
}

/** Asks before every notification is deleted and its alarm cancelled. */
@Composable
fun ClearAllDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = DashboardComposables.clearAllTitle,
        text = DashboardComposables.clearAllMessage,
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B6B)),
                content = DashboardComposables.clearAllButtonText
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = DashboardComposables.cancelButtonText) },
        containerColor = cosmicBackgroundEnd,
        shape = RoundedCornerShape(24.dp)
    )
}

@Composable
private fun MenuTile(label: String, icon: ImageVector, tileColor: Color, onClick: () -> Unit, modifier: Modifier) {
    GlassCard(modifier = modifier, onClick = onClick) {
        Box(
            Modifier.size(44.dp).background(tileColor, CircleShape).align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = danaBlueLight, modifier = Modifier.size(26.dp))
        }
        Spacer(Modifier.size(8.dp))
        Text(label, color = textWhite, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center)
    }
}

@Composable
fun EmptyHistoryPlaceholder() {
    GlassCard {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Default.History, contentDescription = null, tint = textGray, modifier = Modifier.size(40.dp))
            Text("Belum ada riwayat notifikasi", color = textWhite, fontWeight = FontWeight.Bold)
            Text("Notifikasi yang kamu jadwalkan akan muncul di sini.", color = textGray, fontSize = 12.sp)
        }
    }
}
