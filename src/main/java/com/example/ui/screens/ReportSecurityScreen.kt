package com.example.ui.screens



// Placeholder until its issue lands.
@androidx.compose.runtime.Composable
fun ReportSecurityScreen(onBackClick: () -> Unit) {}
