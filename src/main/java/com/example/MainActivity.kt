/*
 * Sets up the app's shared objects (settings, network monitor, a database-backed repository and
 * its view model) and then draws the whole Compose UI from one hand-managed stack of Screen
 * values. The last entry on the stack picks which screen composable is shown. Forward navigation
 * adds an entry and each back action removes the last one. Flows collected from SettingsManager
 * drive the theme, fonts, notification LED colour and locale. isAppLockChecked can cover the stack
 * with the lock screen and is cleared again after a long pause, and a version check on create and
 * on every resume can replace every screen with the force-update overlay.
 */
package com.example

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.data.AppDatabase
import com.example.data.DanaNotificationRepository
import com.example.data.NetworkMonitor
import com.example.data.SettingsManager
import com.example.receiver.NotificationHelper
import com.example.ui.screens.AboutScreen
import com.example.ui.screens.ApaYangBaruScreen
import com.example.ui.screens.AppLockScreen
import com.example.ui.screens.DanaKagetFormScreen
import com.example.ui.screens.DashboardScreen
import com.example.ui.screens.ForceUpdateOverlay
import com.example.ui.screens.HistoryScreen
import com.example.ui.screens.InfoKontakScreen
import com.example.ui.screens.OnboardingScreen
import com.example.ui.screens.PermissionScreen
import com.example.ui.screens.PrankPackageCreateScreen
import com.example.ui.screens.PrankPackageListScreen
import com.example.ui.screens.PrivacyPolicyScreen
import com.example.ui.screens.ReportSecurityScreen
import com.example.ui.screens.SettingsScreen
import com.example.ui.screens.SplashScreen
import com.example.ui.screens.TermsOfServiceScreen
import com.example.ui.screens.TermsOfUseScreen
import com.example.ui.screens.TopUpFormScreen
import com.example.ui.screens.TransferFormScreen
import com.example.ui.theme.FullscreenUtils
import com.example.ui.theme.MyApplicationTheme
import com.example.utils.CrashHandler
import com.example.utils.VersionChecker
import com.example.utils.VersionInfo
import com.example.viewmodel.DanaViewModel
import com.example.viewmodel.DanaViewModelFactory
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setContent runs, and handed to DashboardScreen, so it must not
     * be read before onCreate.
     */
    private lateinit var networkMonitor: NetworkMonitor

    /**
     * Time in milliseconds of the last onPause. It stays 0 until the first pause, and onResume
     * uses 0 to mean the app was never in the background.
     */
    private var lastBackgroundTime: Long = 0L

    /**
     * Runs the check in lifecycleScope, so it is cancelled with the activity. It writes two
     * Compose states that the Surface reads, so a result arriving later recomposes the UI. It is
     * called from both onCreate and onResume, so the overlay can appear or clear on any return to
     * the app.
     */
    private fun checkVersion() {
        lifecycleScope.launch {
            // The result is destructured into the force flag and the version info that
            // ForceUpdateOverlay shows.
            val (isForce, info) = VersionChecker.checkForceUpdate(applicationContext)
            isForceUpdateRequired.value = isForce
            forceUpdateInfo.value = info
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Panggil pengecekan versi segera
        checkVersion()
        
        CrashHandler(applicationContext)
        
        // Inisialisasi SettingsManager
        settingsManager = SettingsManager(applicationContext)
        
        // Inisialisasi NetworkMonitor
        networkMonitor = NetworkMonitor(applicationContext)

        // Persiapan Database & Notification Helper
        val database = AppDatabase.getDatabase(applicationContext)
        // All three DAOs come from the same AppDatabase instance and are combined into one
        // repository behind the view model.
        val dao = database.danaNotificationDao()
        val favoriteDao = database.danaFavoriteDao()
        val prankPackageDao = database.danaPrankPackageDao()
        val repository = DanaNotificationRepository(dao, favoriteDao, prankPackageDao)
        val viewModelFactory = DanaViewModelFactory(repository)
        // Scoped to this activity, ViewModelProvider returns the same DanaViewModel across
        // recompositions and configuration changes. The factory is needed because the view model's
        // constructor takes the repository.
        val viewModel = ViewModelProvider(this, viewModelFactory).get(DanaViewModel::class.java)

        // Buat channel notifikasi
        NotificationHelper.createNotificationChannel(applicationContext)

        // Aktifkan Edge-to-Edge
        enableEdgeToEdge()

        // Aktifkan Fullscreen
        FullscreenUtils.setFullscreen(this)

        // Gambar UI menggunakan Jetpack Compose
        setContent {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            
            // Pantau status pengaturan
            val themeSetting by settingsManager.themeFlow.collectAsState(initial = "system")
            // Each collectAsState uses its initial value until the flow first emits, so the first
            // frame may use these defaults rather than the stored settings.
            val fontTypeSetting by settingsManager.fontTypeFlow.collectAsState(initial = "Default")
            val fontSizeSetting by settingsManager.fontSizeFlow.collectAsState(initial = "Sedang")
            val fontColorSetting by settingsManager.fontColorFlow.collectAsState(initial = "Default")
            // Kept as a State object rather than a delegated value because the State itself is
            // passed to applyLocale. ledColorSetting is handled the same way for
            // setUpNotificationChannel.
            val languageSetting = settingsManager.languageFlow.collectAsState(initial = "id")
            val ledColorSetting = settingsManager.ledColorFlow.collectAsState(initial = "Biru")
            
            // Sinkronisasi LED notifikasi setiap kali pengaturan berubah
            LaunchedEffect(ledColorSetting.value) {
                // The effect is keyed on the value, so it runs once with the initial "Biru" and
                // again whenever the stored colour differs from it or later changes.
                setUpNotificationChannel(context, ledColorSetting)
            }

            // Sinkronisasi bahasa aplikasi setiap kali pengaturan bahasa berubah
            LaunchedEffect(languageSetting.value) {
                applyLocale(context, languageSetting)
            }

            // Pantau status Keamanan Aplikasi
            val appLockEnabled by settingsManager.appLockEnabledFlow.collectAsState(initial = false)
            // Null until the stored hash loads, so AppLockScreen can receive null on early frames.
            val storedPinHash by settingsManager.appLockPinHashFlow.collectAsState(initial = null)
            val biometricEnabled by settingsManager.appLockBiometricEnabledFlow.collectAsState(initial = false)

            // Tentukan apakah menggunakan tema gelap berdasarkan mode pengaturan
            val isDarkThemeActive = when (themeSetting) {
                "light" -> false
                "dark" -> true
                else -> isSystemInDarkTheme()
            }

            // Terapkan tema aplikasi kustom
            MyApplicationTheme(
                darkTheme = isDarkThemeActive,
                fontType = fontTypeSetting,
                fontSizeScale = fontSizeSetting,
                fontColor = fontColorSetting
            ) {
                // Kelola Backstack Navigasi Manual menggunakan Compose State
                val screenStack = remember { mutableStateListOf<Screen>(Screen.Splash) }
                
                // Tampilkan App Lock bila kunci aktif dan belum diverifikasi (kecuali saat Splash)
                val displayScreen = if (appLockEnabled && !isAppLockChecked.value && screenStack.lastOrNull() != Screen.Splash) {
                    // The lock screen is shown in place of the stack's top without being pushed
                    // onto it. After onUnlocked sets isAppLockChecked, the same top screen
                    // reappears. Example: lock enabled, not yet checked, stack [Dashboard] shows
                    // AppLock, and after unlocking it shows Dashboard again. Splash is exempt, so
                    // the lock appears right after the splash replaces the stack.
                    Screen.AppLock
                } else {
                    // The Dashboard fallback only applies to an empty stack. Every clear in this
                    // file is followed by an add inside the same callback, before the next
                    // recomposition.
                    screenStack.lastOrNull() ?: Screen.Dashboard
                }
                
                // Tangkap tombol Back bila ada lebih dari satu layar di stack
                BackHandler(enabled = screenStack.size > 1) {
                    // Disabled when only one screen is left, so system Back then falls through to
                    // the activity's default handling instead of emptying the stack.
                    screenStack.removeAt(screenStack.lastIndex)
                }

                // Ambil tujuan navigasi dari intent yang membuka aktivitas
                val activityIntent = (context as? Activity)?.intent
                // Keyed on the intent object, so the extra is read once per intent rather than on
                // every recomposition.
                val navigateTo = remember(activityIntent) { activityIntent?.getStringExtra("navigate_to") }
                LaunchedEffect(navigateTo) {
                    // "history" is pushed on top of whatever is already there. At launch this
                    // gives [Splash, History], so History shows at once and the splash is skipped.
                    // The extra is then removed so the same intent does not trigger it again.
                    if (navigateTo == "history") {
                        screenStack.add(Screen.History)
                        activityIntent?.removeExtra("navigate_to")
                    } else {
                        // Every other value, including null when no extra was sent, is passed to
                        // routeNavigation together with the stack and the intent.
                        routeNavigation(navigateTo, screenStack, activityIntent)
                    }
                }

                // Surface utama
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // Layar Force Update
                    val isForce = isForceUpdateRequired.value
                    // Both states are read inside the Surface, so a finished version check
                    // recomposes this part. The overlay replaces every branch but leaves
                    // screenStack untouched for when the flag clears.
                    val fInfo = forceUpdateInfo.value
                    if (isForce) {
                        ForceUpdateOverlay(fInfo)
                    } else {
                        // Binding the top entry to screen lets the form branches read the
                        // editNotification property of their own Screen subclass.
                        when (val screen = displayScreen) {
                        is Screen.Splash -> {
                            // The stack is cleared first so Back can never return to the splash.
                            // onboarding_completed defaults to false, so a first run always goes
                            // to Onboarding. Later runs go to Dashboard only when
                            // hasAllPermissions passes, and otherwise to Permission.
                            SplashScreen(
                                onSplashFinished = {
                                    // Tentukan layar tujuan
                                    screenStack.clear()
                                    val prefs = applicationContext.getSharedPreferences("dana_prank_prefs", android.content.Context.MODE_PRIVATE)
                                    val onboardingCompleted = prefs.getBoolean("onboarding_completed", false)
                                    if (!onboardingCompleted) {
                                        screenStack.add(Screen.Onboarding)
                                    } else if (hasAllPermissions(applicationContext)) {
                                        screenStack.add(Screen.Dashboard)
                                    } else {
                                        screenStack.add(Screen.Permission)
                                    }
                                }
                            )
                        }
                        is Screen.Permission -> {
                            // Replaces the stack with Dashboard as soon as the screen reports it
                            // is finished. hasAllPermissions is not called again here.
                            PermissionScreen(onFinished = {
                                screenStack.clear()
                                screenStack.add(Screen.Dashboard)
                            })
                        }
                        is Screen.Dashboard -> {
                            // Dashboard is the usual root, and each of its callbacks pushes one
                            // screen on top of it, so Back from any of them returns here.
                            DashboardScreen(
                                viewModel = viewModel,
                                onNavigateToTransfer = {
                                    screenStack.add(Screen.TransferForm())
                                },
                                onNavigateToTopUp = { screenStack.add(Screen.TopUpForm()) },
                                onNavigateToDanaKaget = {
                                    screenStack.add(Screen.DanaKagetForm())
                                },
                                onNavigateToAbout = {
                                    screenStack.add(Screen.About)
                                },
                                onNavigateToHistory = {
                                    screenStack.add(Screen.History)
                                },
                                onNavigateToWhatsNew = {
                                    screenStack.add(Screen.ApaYangBaru)
                                },
                                onNavigateToSettings = {
                                    screenStack.add(Screen.Settings)
                                },
                                onNavigateToPrankPackages = {
                                    screenStack.add(Screen.PrankPackageList)
                                },
                                isDarkTheme = isDarkThemeActive,
                                networkMonitor = networkMonitor
                            )
                        }
                        is Screen.TransferForm -> {
                            // Dashboard opens this form with no notification, and History opens it
                            // with the chosen notification, which arrives here as
                            // screen.editNotification. TopUpForm and DanaKagetForm below follow
                            // the same pattern.
                            TransferFormScreen(
                                viewModel = viewModel,
                                editNotification = screen.editNotification,
                                onBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.TopUpForm -> {
                            TopUpFormScreen(
                                viewModel = viewModel,
                                editNotification = screen.editNotification,
                                onBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.DanaKagetForm -> {
                            DanaKagetFormScreen(
                                viewModel = viewModel,
                                editNotification = screen.editNotification,
                                onBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.History -> {
                            // Each edit callback pushes a form holding the chosen notification on
                            // top of History, so leaving the form with Back returns to History.
                            HistoryScreen(
                                viewModel = viewModel,
                                onBackClick = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                },
                                onEditTransferClick = { notification ->
                                    screenStack.add(Screen.TransferForm(notification))
                                },
                                onEditTopUpClick = { notification ->
                                    screenStack.add(Screen.TopUpForm(notification))
                                },
                                onEditDanaKagetClick = { notification ->
                                    screenStack.add(Screen.DanaKagetForm(notification))
                                }
                            )
                        }
                        is Screen.About -> {
                            // About is the parent of five text screens. Each one is pushed from
                            // here and popped by its own back callback, which brings the user back
                            // to About.
                            AboutScreen(
                                onNavigateBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                },
                                onNavigateToPrivacyPolicy = {
                                    screenStack.add(Screen.PrivacyPolicy)
                                },
                                onNavigateToTermsOfService = {
                                    screenStack.add(Screen.TermsOfService)
                                },
                                onNavigateToTermsOfUse = {
                                    screenStack.add(Screen.TermsOfUse)
                                },
                                onNavigateToInfoKontak = {
                                    screenStack.add(Screen.InfoKontak)
                                },
                                onNavigateToReportSecurity = {
                                    screenStack.add(Screen.ReportSecurity)
                                }
                            )
                        }
                        is Screen.PrivacyPolicy -> {
                            PrivacyPolicyScreen(
                                onBackClick = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.TermsOfService -> {
                            TermsOfServiceScreen(
                                onBackClick = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.TermsOfUse -> {
                            TermsOfUseScreen(
                                onBackClick = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.InfoKontak -> {
                            InfoKontakScreen(
                                onBackClick = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.ReportSecurity -> {
                            ReportSecurityScreen(
                                onBackClick = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.ApaYangBaru -> {
                            ApaYangBaruScreen(
                                onBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.Settings -> {
                            // Changes made here go through settingsManager and come back through
                            // the flows collected at the top of setContent, which recomposes the
                            // theme and reruns the LED and locale effects.
                            SettingsScreen(
                                settingsManager = settingsManager,
                                viewModel = viewModel,
                                onNavigateBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.AppLock -> {
                            // Unlocking only sets the flag for this session. onResetLock runs the
                            // suspend disableAppLock in the composition's coroutine scope. Once
                            // the appLockEnabled flow then emits false, displayScreen goes back to
                            // the stack top.
                            AppLockScreen(
                                savedPinHash = storedPinHash,
                                isBiometricEnabled = biometricEnabled,
                                onUnlocked = {
                                    isAppLockChecked.value = true
                                },
                                onResetLock = {
                                    coroutineScope.launch { disableAppLock() }
                                }
                            )
                        }
                        is Screen.PrankPackageList -> {
                            // The create screen is pushed above the list, so its back callback
                            // returns to the list.
                            PrankPackageListScreen(
                                viewModel = viewModel,
                                onNavigateToCreate = {
                                    screenStack.add(Screen.PrankPackageCreate)
                                },
                                onNavigateBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.PrankPackageCreate -> {
                            PrankPackageCreateScreen(
                                viewModel = viewModel,
                                onNavigateBack = {
                                    screenStack.removeAt(screenStack.lastIndex)
                                }
                            )
                        }
                        is Screen.Onboarding -> {
                            // The stack is cleared so Back cannot reopen onboarding. The next
                            // screen uses the same permission check as the splash branch.
                            OnboardingScreen(
                                onFinished = {
                                    screenStack.clear()
                                    if (hasAllPermissions(applicationContext)) {
                                        screenStack.add(Screen.Dashboard)
                                    } else {
                                        screenStack.add(Screen.Permission)
                                    }
                                }
                            )
                        }
                    }
                    }
                }
            }
        }
    }

    /**
     * Both conditions must hold. Example: on Android 12 with battery optimisation still active,
     * notificationGranted is true but the method returns false, so the user is sent to Permission.
     */
    private fun hasAllPermissions(context: Context): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that,
        // notifications count as granted.
        val notificationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True only when the user has exempted this package from battery optimisation. This check
        // applies on every API level the code runs on.
        val batteryOptimizationsDisabled = powerManager.isIgnoringBatteryOptimizations(context.packageName)

        return notificationGranted && batteryOptimizationsDisabled
    }

    /**
     * Assigned first thing in onCreate, before setContent starts collecting its flows. It is
     * internal rather than private.
     */
    internal lateinit var settingsManager: SettingsManager
    /**
     * False means the lock has not been passed in this session. As Compose state, writes from
     * onUnlocked or onResume immediately switch between AppLock and the stack top.
     */
    internal val isAppLockChecked = mutableStateOf(false)

    /**
     * Set only by checkVersion. While true, the whole screen is the overlay built from
     * forceUpdateInfo, which may still be null.
     */
    private val isForceUpdateRequired = mutableStateOf(false)
    private val forceUpdateInfo = mutableStateOf<VersionInfo?>(null)

    override fun onPause() {
        super.onPause()
        // Records when the app went to the background. onResume uses it to decide whether to lock
        // again.
        lastBackgroundTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        
        // Kunci ulang aplikasi setelah lebih dari 30 detik di latar belakang
        val now = System.currentTimeMillis()
        // The lock returns only after strictly more than 30,000 ms away. Example: paused at
        // 1,000,000 and resumed at 1,040,000 gives 40,000, so isAppLockChecked is cleared. A gap
        // of exactly 30,000 keeps the session unlocked. The 0 check skips the first resume after
        // launch.
        if (lastBackgroundTime != 0L && (now - lastBackgroundTime) > 30_000L) {
            isAppLockChecked.value = false
        }
        
        // The version check runs again on every resume, so a forced update published while the app
        // was in the background takes effect when the user returns.
        checkVersion()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Fullscreen is applied again each time the window regains focus, not only once in
            // onCreate.
            FullscreenUtils.setFullscreen(this)
        }
    }
}
