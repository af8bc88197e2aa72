package com.example.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.DanaPrankPackage
import com.example.data.DanaPrankPackageItem
import com.example.receiver.formatRupiah
import com.example.ui.theme.danaBlue
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite
import com.example.viewmodel.DanaViewModel

private val packageTypes = listOf("TRANSFER", "TOP_UP", "DANA_KAGET")

@Composable
private fun PackageItemLine(index: Int, item: DanaPrankPackageItem) {
    Text(
        "${index + 1}. ${typeLabel(item.type)} • ${item.senderName} • ${formatRupiah(item.amount)} • jeda ${item.delaySeconds} dtk",
        color = textGray, fontSize = 12.sp
    )
}

@Composable
fun PrankPackageListScreen(viewModel: DanaViewModel, onNavigateToCreate: () -> Unit, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val packages by viewModel.prankPackages.collectAsState()
    GradientPage(
        title = "Paket Prank",
        onBack = onNavigateBack,
        actions = {
            IconButton(onClick = onNavigateToCreate) { Icon(Icons.Default.Add, contentDescription = "Buat Paket", tint = textWhite) }
        }
    ) {
        PageList {
            if (packages.isEmpty()) {
                item {
                    GlassCard {
                        Text("Belum ada paket prank", color = textWhite, fontWeight = FontWeight.Bold)
                        Text("Buat paket untuk mengirim beberapa notifikasi berurutan.", color = textGray, fontSize = 12.sp)
                    }
                }
            }
            items(packages, key = { it.id }) { pkg -> PackageCard(viewModel, pkg, onRun = {
                viewModel.triggerPrankPackage(context, pkg, if (pkg.isSpecificTime) pkg.startTimeMillis else null) {
                    Toast.makeText(context, "Paket \"${pkg.name}\" dijalankan!", Toast.LENGTH_SHORT).show()
                }
            }) }
            item {
                Button(onClick = onNavigateToCreate, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = danaBlue)) {
                    Text("Buat Paket Baru", color = textWhite, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

@Composable
private fun PackageCard(viewModel: DanaViewModel, pkg: DanaPrankPackage, onRun: () -> Unit) {
    val items by remember(pkg.id) { viewModel.getItemsForPackage(pkg.id) }.collectAsState(initial = emptyList())
    GlassCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(pkg.name, color = textWhite, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                Text(
                    if (pkg.isSpecificTime) "Mulai: ${formatDateTime(pkg.startTimeMillis)}" else "Mulai saat dijalankan",
                    color = danaBlueLight, fontSize = 12.sp
                )
                Text("Status: ${pkg.status} • ${items.size} item", color = textGray, fontSize = 12.sp)
            }
            IconButton(onClick = onRun) { Icon(Icons.Default.PlayArrow, contentDescription = "Jalankan", tint = danaBlueLight) }
            IconButton(onClick = { viewModel.deletePrankPackage(pkg.id) }) {
                Icon(Icons.Default.Delete, contentDescription = "Hapus Paket", tint = Color(0xFFFF6B6B))
            }
        }
        items.forEachIndexed { index, item -> PackageItemLine(index, item) }
    }
}

@Composable
fun PrankPackageCreateScreen(viewModel: DanaViewModel, onNavigateBack: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var isSpecificTime by remember { mutableStateOf(false) }
    var startTime by remember { mutableLongStateOf(System.currentTimeMillis() + 60_000) }
    val items = remember { mutableStateListOf<DanaPrankPackageItem>() }
    var itemType by remember { mutableStateOf("TRANSFER") }
    var sender by remember { mutableStateOf("") }
    var amountText by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    var delayText by remember { mutableStateOf("0") }
    var errorMessage by remember { mutableStateOf("") }
    val fieldColors = glassFieldColors()

    GradientPage(title = "Buat Paket Prank", onBack = onNavigateBack) {
        PageColumn {
            GlassCard {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Nama Paket") }, singleLine = true,
                    colors = fieldColors, modifier = Modifier.fillMaxWidth())
                SwitchRow("Mulai pada waktu tertentu", isSpecificTime) { isSpecificTime = it }
                if (isSpecificTime) {
                    Text("Mulai: ${formatDateTime(startTime)}", color = danaBlueLight, fontWeight = FontWeight.Bold)
                    TimeChips(startTime) { startTime = it }
                } else {
                    Text("Mulai saat paket dijalankan", color = textGray, fontSize = 12.sp)
                }
            }
            GlassCard {
                Text("Item (${items.size})", color = textWhite, fontWeight = FontWeight.Bold)
                items.forEachIndexed { index, item ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) { PackageItemLine(index, item) }
                        IconButton(onClick = { items.removeAt(index) }) {
                            Icon(Icons.Default.Delete, contentDescription = "Hapus Item", tint = Color(0xFFFF6B6B))
                        }
                    }
                }
            }
            GlassCard {
                Text("Tambah Item", color = textWhite, fontWeight = FontWeight.Bold)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    packageTypes.forEach { type ->
                        FilterChip(selected = itemType == type, onClick = { itemType = type }, label = { Text(typeLabel(type), color = textWhite) })
                    }
                }
                OutlinedTextField(value = sender, onValueChange = { sender = it }, label = { Text("Nama Pengirim") }, singleLine = true,
                    colors = fieldColors, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(value = amountText, onValueChange = { amountText = it }, label = { Text("Nominal") },
                    prefix = { Text("Rp ", color = textWhite) }, singleLine = true, colors = fieldColors, modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                OutlinedTextField(value = message, onValueChange = { message = it }, label = { Text("Pesan Kustom (opsional)") },
                    colors = fieldColors, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(value = delayText, onValueChange = { delayText = it }, label = { Text("Jeda dari item sebelumnya (detik)") },
                    singleLine = true, colors = fieldColors, modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                OutlinedButton(onClick = {
                    val amount = amountText.trim().toDoubleOrNull()
                    val delay = delayText.trim().toLongOrNull()
                    errorMessage = when {
                        sender.isBlank() -> "Nama pengirim item tidak boleh kosong"
                        amount == null || amount <= 0 -> "Nominal item harus berupa angka lebih dari 0"
                        delay == null || delay < 0 -> "Jeda harus berupa angka detik"
                        else -> ""
                    }
                    if (errorMessage.isEmpty()) {
                        items.add(DanaPrankPackageItem(packageId = 0, type = itemType, senderName = sender.trim(), amount = amount!!,
                            customMessage = message.takeIf { it.isNotBlank() }, delaySeconds = delay!!, sequenceOrder = items.size))
                        sender = ""; amountText = ""; message = ""; delayText = "0"
                    }
                }, modifier = Modifier.fillMaxWidth()) {
                    Text("Tambah ke Paket", color = textWhite)
                }
            }
            if (errorMessage.isNotEmpty()) {
                Text(errorMessage, color = Color(0xFFFF6B6B), fontSize = 13.sp)
            }
            Button(
                onClick = {
                    errorMessage = when {
                        name.isBlank() -> "Nama paket tidak boleh kosong"
                        items.isEmpty() -> "Tambahkan minimal satu item"
                        else -> ""
                    }
                    if (errorMessage.isEmpty()) {
                        val start = if (isSpecificTime) startTime else System.currentTimeMillis()
                        viewModel.createPrankPackage(name.trim(), start, isSpecificTime, items.toList()) { onNavigateBack() }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = danaBlue)
            ) {
                Text("Simpan Paket", color = textWhite, fontWeight = FontWeight.Bold)
            }
        }
    }
}
