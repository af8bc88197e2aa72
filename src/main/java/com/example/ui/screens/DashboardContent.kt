package com.example.ui.screens

import com.example.viewmodel.DanaViewModel
import com.example.data.NetworkMonitor
import com.example.data.DanaNotification
import com.example.data.SettingsManager

// Placeholder until its issue lands.
@androidx.compose.runtime.Composable
fun DashboardScreen(viewModel: DanaViewModel, onNavigateToTransfer: () -> Unit, onNavigateToTopUp: () -> Unit, onNavigateToDanaKaget: () -> Unit, onNavigateToAbout: () -> Unit, onNavigateToHistory: () -> Unit, onNavigateToWhatsNew: () -> Unit, onNavigateToSettings: () -> Unit, onNavigateToPrankPackages: () -> Unit, isDarkTheme: Boolean, networkMonitor: NetworkMonitor) {}
@androidx.compose.runtime.Composable fun EmptyHistoryPlaceholder() {}
