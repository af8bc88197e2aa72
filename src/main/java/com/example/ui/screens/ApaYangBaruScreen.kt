/*
 * Shows a release-notes screen: a fixed list of ReleaseNote entries, newest version first, in a
 * scrolling list over a vertical gradient, under a top bar whose back button calls onBack. Each
 * entry goes to ReleaseNoteItem. The note bodies use a small markdown subset. SimpleMarkdownText
 * handles it line by line, as headers, bullets, blank lines or paragraphs. parseInlineMarkdown
 * turns bold and italic markers within a line into styled spans.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.cosmicBackgroundEnd
import com.example.ui.theme.cosmicBackgroundStart
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite

@Composable
fun ApaYangBaruScreen(onBack: () -> Unit) {
    // The list is built inside the composable, so it is created again on each recomposition. Its
    // order here is the order shown on screen.
    val releaseNotesList = listOf(
        ReleaseNote(
            "4.0.0",
            "### Pembaruan Besar v4.0.0 🚀✨\n\n" +
                    "• **Paket Prank Baru**: Susun serangkaian simulasi transaksi (transfer, top up, kaget) secara berurutan dengan jeda waktu kustom agar aksi prank Anda terlihat semakin meyakinkan!\n" +
                    "• **Input Suara (Voice Input)**: Isi nama pengirim notifikasi secara instan menggunakan suara Anda sendiri tanpa repot mengetik secara manual.\n" +
                    "• **Panduan Onboarding**: Alur tutorial interaktif untuk pengguna baru agar lebih cepat memahami dan menguasai berbagai fitur utama aplikasi.\n" +
                    "• **Respons Sentuhan (Haptic Feedback)**: Rasakan sensasi getaran haptic yang realistis dan responsif setiap kali Anda menekan tombol-tombol utama aplikasi.\n" +
                    "• **Kejutan Tersembunyi (Easter Eggs)**: Berbagai kejutan kecil tersembunyi telah ditambahkan di dalam aplikasi. Cobalah mencari dan mengetuk elemen tertentu untuk menemukannya!\n" +
                    "• **Pencatatan Log Crash**: Deteksi dan penyimpanan log otomatis ketika aplikasi mengalami kendala/error untuk memudahkan pelaporan bug langsung melalui halaman *Report Security*.\n" +
                    "• **Peningkatan Stabilitas**: Berbagai perbaikan bug internal serta peningkatan performa untuk pengalaman simulasi yang lebih mulus dan lancar."
        ),
        ReleaseNote(
            "3.7.5",
            "### Pembaruan v3.7.5 ✨\n\n" +
                    "• **Kembali 100% Offline**: Dana Prank kini kembali menjadi aplikasi sepenuhnya lokal tanpa ketergantungan koneksi server/admin.\n" +
                    "• **Pilih Kontak HP**: Masukkan nama pengirim langsung dari daftar kontak HP Anda dengan mudah.\n" +
                    "• **Kunci Keamanan**: Amankan aplikasi dengan PIN atau Fingerprint/Biometric agar prank tetap rahasia.\n" +
                    "• **Warna LED Notifikasi**: Kustomisasi warna lampu LED notifikasi untuk perangkat yang mendukung.\n" +
                    "• **Backup & Restore**: Ekspor dan impor data riwayat serta favorit dalam bentuk file backup JSON lokal.\n" +
                    "• **Berbagi via QR Code**: Bagikan preset nama, nominal, dan pesan kustom ke teman melalui QR Code, lengkap dengan fitur scan.\n" +
                    "• **Struktur Pengaturan Baru**: Halaman pengaturan yang lebih rapi dengan kategori Terorganisir."
        ),
        ReleaseNote(
            "3.5.0",
            "### Pembaruan v3.5.0 ✨\n\n" +
                    "• **Perbaikan Deteksi Internet**: Logic pengecekan koneksi kini lebih akurat dengan validasi sistem & mekanisme percobaan ulang.\n" +
                    "• **Mode Fullscreen Immersive**: Status bar & navigation bar kini otomatis tersembunyi untuk pengalaman lebih lega.\n" +
                    "• **Perbaikan Audio Notifikasi**: Nada dering prank kini dipastikan berbunyi melalui sistem kanal notifikasi baru.\n" +
                    "• **Fitur Pengaturan Baru**: Ubah tema, jenis font, ukuran teks, dan warna font secara global.\n" +
                    "• **Dukungan 5 Bahasa**: Kini mendukung Bahasa Indonesia, English, Mandarin, Hindi, dan Español."
        ),
        ReleaseNote(
            "3.0.0",
            "### Pembaruan Besar v3.0.0 ✨\n\n" +
                    "• **Integrasi API Mandiri**: Mengambil statistik pengguna, pengumuman, dan broadcast melalui REST API mandiri.\n" +
                    "• **Desain Bersih & Mandiri**: Seluruh fitur Admin dipisahkan ke Website Dashboard Admin eksternal.\n" +
                    "• **Input Nominal Prefix Rp**: Format penulisan angka otomatis dengan simbol 'Rp' permanen di depan field.\n" +
                    "• **Halaman Rilis Terpisah**: Menghadirkan halaman 'Apa Yang Baru' yang interaktif ini secara dinamis dari server.\n" +
                    "• **Sistem Back Button Lebih Stabil**: Navigasi sistem HP sekarang merekam riwayat halaman dengan sempurna tanpa langsung keluar."
        )
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(cosmicBackgroundStart, cosmicBackgroundEnd)))
    ) {
        // Status and navigation bar padding sit on the Column, not the Box. The gradient fills the
        // whole screen, while the top bar and list stay clear of the system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The container colour is transparent so the gradient behind shows through the bar.
            CenterAlignedTopAppBar(
                title = { Text("Apa Yang Baru ✨", fontWeight = FontWeight.Bold, fontSize = 18.sp, color = textWhite) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The contentDescription is what accessibility services read for this
                        // icon-only button.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Kembali", tint = textWhite)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
            )

            // One entry per release note
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                contentPadding = PaddingValues(bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // No key is passed, so items are identified by their position in releaseNotesList.
                items(releaseNotesList) { note ->
                    ReleaseNoteItem(note)
                }
            }
        }
    }
}

/**
 * Renders each newline-separated line of text as its own row in a Column with 4dp gaps, choosing
 * the style by the line's trimmed prefix. Headers are shown as plain bold text. Bullets and
 * paragraphs go through parseInlineMarkdown for bold and italic spans.
 */
@Composable
fun SimpleMarkdownText(text: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Only "\n" splits lines. A trailing "\r" from "\r\n" is removed later by trim().
        val lines = text.split("\n")
        lines.forEach { line ->
            val trimmedLine = line.trim()
            // A blank line adds a 4dp Spacer on top of the Column's 4dp spacing, so "\n\n" after a
            // header gives a visibly larger gap.
            if (trimmedLine.isEmpty()) {
                Spacer(Modifier.height(4.dp))
            } else if (trimmedLine.startsWith("#")) {
                // The header level is the count of leading '#'. For example, "### Pembaruan
                // v3.5.0" gives level 3 and content "Pembaruan v3.5.0", and falls to the else
                // branch at 15.sp. Any level of 3 or more gets 15.sp.
                val headerLevel = trimmedLine.takeWhile { it == '#' }.length
                val headerContent = trimmedLine.drop(headerLevel).trim()
                val fontSize = when (headerLevel) {
                    1 -> 20.sp
                    2 -> 18.sp
                    else -> 15.sp
                }
                Text(
                    text = headerContent,
                    color = textWhite,
                    fontWeight = FontWeight.Bold,
                    fontSize = fontSize,
                    modifier = Modifier.padding(vertical = 4.dp)
                )
            } else if (trimmedLine.startsWith("•") || trimmedLine.startsWith("-") || trimmedLine.startsWith("* ")) {
                // "* " and "- " drop both marker and space. A "•" marker, or "-" without a space,
                // drops one character and then trims. For example, "• **Kunci Keamanan**: ..."
                // becomes "**Kunci Keamanan**: ...". A line starting "**" does not match "* ", so
                // bold-led lines are treated as paragraphs, not bullets.
                val bulletContent = if (trimmedLine.startsWith("* ") || trimmedLine.startsWith("- ")) {
                    trimmedLine.drop(2)
                } else {
                    trimmedLine.drop(1).trim()
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(start = 8.dp, bottom = 2.dp), verticalAlignment = Alignment.Top) {
                    // The bullet glyph is a separate Text in the Row, so wrapped content lines up
                    // beside it, not under it.
                    Text("•", color = danaBlueLight, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Text(parseInlineMarkdown(bulletContent), color = textGray, fontSize = 13.sp, lineHeight = 18.sp)
                }
            } else {
                Text(
                    text = parseInlineMarkdown(trimmedLine),
                    color = textGray,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    modifier = Modifier.padding(bottom = 2.dp)
                )
            }
        }
    }
}

/**
 * Scans the string once, left to right, with index i. A "**...**" pair becomes a bold white span,
 * a "*...*" pair becomes an italic span, and every other character is copied unchanged. Spans do
 * not nest: markers inside a matched span are appended as literal text. For example, "**Kunci
 * Keamanan**: Amankan" yields bold "Kunci Keamanan" followed by plain ": Amankan".
 */
fun parseInlineMarkdown(text: String): AnnotatedString {
    return buildAnnotatedString {
        var i = 0
        while (i < text.length) {
            // The i + 1 bound check comes first, so a '*' at the last index never reads past the
            // end.
            if (i + 1 < text.length && text[i] == '*' && text[i + 1] == '*') {
                // The search starts after the opening pair. So "****" finds end = 2 and produces
                // an empty bold span, then continues at index 4.
                val end = text.indexOf("**", i + 2)
                if (end != -1) {
                    pushStyle(SpanStyle(fontWeight = FontWeight.Bold, color = textWhite))
                    append(text.substring(i + 2, end))
                    pop()
                    i = end + 2
                    continue
                }
            }
            // An unclosed "**" also falls through to the italic check
            if (text[i] == '*') {
                // For an unclosed "**abc", this finds the second '*' at i + 1. That gives an empty
                // italic span and advances i by 2, so neither asterisk appears in the output. A
                // single '*' with no later '*' falls through and is appended as-is.
                val end = text.indexOf("*", i + 1)
                if (end != -1) {
                    pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                    append(text.substring(i + 1, end))
                    pop()
                    i = end + 1
                    continue
                }
            }
            // Characters are appended one at a time; i advances by 1 only on this path.
            append(text[i])
            i++
        }
    }
}
