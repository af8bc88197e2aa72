package com.example.ui.screens



// Placeholder until its issue lands.
@androidx.compose.runtime.Composable
fun PrivacyPolicyScreen(onBackClick: () -> Unit) {}
@androidx.compose.runtime.Composable fun TermsOfServiceScreen(onBackClick: () -> Unit) {}
@androidx.compose.runtime.Composable fun TermsOfUseScreen(onBackClick: () -> Unit) {}
@androidx.compose.runtime.Composable fun InfoKontakScreen(onBackClick: () -> Unit) {}
