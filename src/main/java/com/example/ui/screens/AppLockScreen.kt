/*
 * Renders a full-screen PIN lock with an optional fingerprint prompt and a reset path that
 * requires typing a phrase. AppLockScreen keeps the typed digits, the error text and the dialog
 * state in remembered Compose state. Numpad only draws the keys and reports taps back through its
 * callbacks. Each digit tap appends to the input and, from the fourth digit on, checks it against
 * savedPinHash with SecurityUtils.verifyPin, calling onUnlocked on a match. A biometric success
 * also calls onUnlocked, and a confirmed reset calls onResetLock, leaving the caller to decide
 * what comes next.
 */
package com.example.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backspace
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.cosmicBackgroundEnd
import com.example.ui.theme.cosmicBackgroundStart
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.glassWhite
import com.example.ui.theme.glassWhiteBorder
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite
import com.example.utils.SecurityUtils

@Composable
fun AppLockScreen(
    savedPinHash: String?,
    isBiometricEnabled: Boolean,
    onUnlocked: () -> Unit,
    onResetLock: () -> Unit
) {
    val context = LocalContext.current
    // Holds at most six digit characters, because onNumberClick ignores taps once the length
    // reaches six; the indicator dots and the verify step both read this value.
    var pinInput by remember { mutableStateOf("") }
    // An empty string means no error is shown; the value is cleared only by the delete key, so the
    // message stays while new digits are typed after a failed attempt.
    var errorMessage by remember { mutableStateOf("") }
    var showResetDialog by remember { mutableStateOf(false) }
    // The typed reset phrase is never cleared when the dialog closes, so reopening the dialog
    // shows the previous text.
    var resetConfirmationText by remember { mutableStateOf("") }

    // The prompt is built once per composition of this screen, so the callback keeps the
    // onUnlocked lambda captured at that first composition.
    val biometricPrompt = remember {
        val executor = androidx.core.content.ContextCompat.getMainExecutor(context)
        // BiometricPrompt needs a FragmentActivity, so this screen must be hosted in one; any
        // other context makes this cast throw.
        val activity = context as androidx.fragment.app.FragmentActivity
        
        val callback = object : androidx.biometric.BiometricPrompt.AuthenticationCallback() {
            // A successful fingerprint unlocks directly, without touching pinInput.
            override fun onAuthenticationSucceeded(result: androidx.biometric.BiometricPrompt.AuthenticationResult) {
                onUnlocked()
            }
            // Errors, including a tap on the "Gunakan PIN" negative button, leave the screen
            // unchanged, so PIN entry stays available.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            }
        }
        androidx.biometric.BiometricPrompt(activity, executor, callback)
    }

    // The negative button text is required by PromptInfo when only biometric authenticators are
    // allowed; here it sends the user back to the PIN pad.
    val promptInfo = remember {
        androidx.biometric.BiometricPrompt.PromptInfo.Builder()
            .setTitle("Buka Dana Prank")
            .setSubtitle("Gunakan sidik jari untuk membuka aplikasi")
            .setNegativeButtonText("Gunakan PIN")
            .build()
    }

    // Keyed on Unit, so the automatic prompt runs once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        if (isBiometricEnabled) {
            val biometricManager = androidx.biometric.BiometricManager.from(context)
            // The automatic prompt opens only when a strong biometric is enrolled and usable;
            // otherwise the screen silently falls back to the PIN pad.
            if (biometricManager.canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG) == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS) {
                biometricPrompt.authenticate(promptInfo)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(cosmicBackgroundStart, cosmicBackgroundEnd))),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Header / Icon
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(glassWhite, CircleShape)
                    .border(1.dp, glassWhiteBorder, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = danaBlueLight
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "Aplikasi Terkunci",
                color = textWhite,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            
            Text(
                text = "Masukkan PIN Anda untuk melanjutkan",
                color = textGray,
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 8.dp)
            )

            Spacer(modifier = Modifier.height(32.dp))

            // PIN Indicator
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Always draws six dots, whatever the saved PIN's length; for example, with three
                // digits typed, dots 0 to 2 are filled and dots 3 to 5 stay empty.
                for (i in 0 until 6) {
                    val filled = i < pinInput.length
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(if (filled) danaBlueLight else Color(0x33FFFFFF))
                            .border(1.dp, if (filled) danaBlueLight else glassWhiteBorder, CircleShape)
                    )
                }
            }

            if (errorMessage.isNotEmpty()) {
                Text(
                    text = errorMessage,
                    color = Color(0xFFFF6B6B),
                    fontSize = 13.sp,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }

            Spacer(modifier = Modifier.height(48.dp))

            // Numpad
            Numpad(
                onNumberClick = { num ->
                    if (pinInput.length < 6) {
                        // Setting MutableState updates its value at once, so the length checks
                        // below already see the new digit.
                        pinInput += num
                        // Verification starts at four digits so that PINs of four to six digits
                        // can match. For example, a saved "1234" unlocks as soon as the fourth
                        // digit is typed. When savedPinHash is null, digits still fill up to six,
                        // but no check or error follows.
                        if (pinInput.length >= 4 && savedPinHash != null) {
                            if (SecurityUtils.verifyPin(pinInput, savedPinHash)) {
                                onUnlocked()
                            } else if (pinInput.length == 6) {
                                errorMessage = "PIN Salah! Silakan coba lagi."
                                // Clearing the input empties all six dots, so the next attempt
                                // starts from scratch while the error text stays visible.
                                pinInput = ""
                            }
                        }
                    }
                },
                onDeleteClick = {
                    if (pinInput.isNotEmpty()) {
                        // Removes only the last digit and also hides any error message.
                        pinInput = pinInput.dropLast(1)
                        errorMessage = ""
                    }
                },
                onBiometricClick = {
                    if (isBiometricEnabled) {
                        biometricPrompt.authenticate(promptInfo)
                    }
                },
                isBiometricVisible = isBiometricEnabled
            )

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = "Lupa PIN?",
                color = danaBlueLight,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable { showResetDialog = true }
            )
        }
    }

    // Reset Dialog
    if (showResetDialog) {
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            title = { Text("Reset PIN Aplikasi", color = textWhite, fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    Text("Ketikkan ulang teks di bawah ini untuk mereset PIN dan menonaktifkan kunci:", color = textGray)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        "\"RESET PIN SAYA\"",
                        color = textWhite,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    OutlinedTextField(
                        value = resetConfirmationText,
                        onValueChange = { resetConfirmationText = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Ketik teks di atas...") },
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedTextColor = textWhite,
                            focusedTextColor = textWhite
                        )
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    if (resetConfirmationText == "RESET PIN SAYA") {
                        // The reset is handed to the caller, and the dialog closes only after that
                        // call returns.
                        onResetLock()
                        showResetDialog = false
                    } else {
                        // On a mismatch, the dialog stays open with the typed text intact so the
                        // user can correct it.
                        Toast.makeText(context, "Teks konfirmasi tidak sesuai!", Toast.LENGTH_SHORT).show()
                    }
                }) {
                    Text("Konfirmasi", color = Color(0xFFFFB4AB))
                }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }) {
                    Text("Batal", color = textGray)
                }
            },
            containerColor = cosmicBackgroundEnd,
            shape = RoundedCornerShape(24.dp),
            modifier = Modifier.border(1.dp, glassWhiteBorder, RoundedCornerShape(24.dp))
        )
    }
}

/**
 * Lays out a 4×3 key grid. It sends digits as one-character strings through onNumberClick and maps
 * the two special cells to the delete and biometric callbacks.
 */
@Composable
fun Numpad(
    onNumberClick: (String) -> Unit,
    onDeleteClick: () -> Unit,
    onBiometricClick: () -> Unit,
    isBiometricVisible: Boolean
) {
    // "BIOMETRIC" and "BACKSPACE" are marker values compared by the branches below, not labels
    // shown to the user; every other entry is shown and sent as a digit.
    val numbers = listOf(
        listOf("1", "2", "3"),
        listOf("4", "5", "6"),
        listOf("7", "8", "9"),
        listOf("BIOMETRIC", "0", "BACKSPACE")
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        for (row in numbers) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (item in row) {
                    if (item == "BIOMETRIC") {
                        // When biometrics are off, a 64 dp spacer takes the key's place, so "0"
                        // and backspace keep their columns.
                        if (isBiometricVisible) {
                            IconButton(
                                onClick = onBiometricClick,
                                modifier = Modifier
                                    .size(64.dp)
                                    .background(Color(0x1AFFFFFF), CircleShape)
                            ) {
                                Icon(Icons.Default.Fingerprint, contentDescription = "Fingerprint", tint = danaBlueLight, modifier = Modifier.size(32.dp))
                            }
                        } else {
                            Spacer(modifier = Modifier.size(64.dp))
                        }
                    } else if (item == "BACKSPACE") {
                        IconButton(
                            onClick = onDeleteClick,
                            modifier = Modifier
                                .size(64.dp)
                                .background(Color(0x1AFFFFFF), CircleShape)
                        ) {
                            Icon(Icons.Default.Backspace, contentDescription = "Backspace", tint = textWhite)
                        }
                    } else {
                        // Digit keys use a clickable Box instead of an IconButton so that the text
                        // label can fill the circle; every key is 64 dp, which keeps the rows
                        // aligned.
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .background(Color(0x1AFFFFFF), CircleShape)
                                .border(1.dp, glassWhiteBorder.copy(alpha = 0.2f), CircleShape)
                                .clickable { onNumberClick(item) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = item,
                                color = textWhite,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
