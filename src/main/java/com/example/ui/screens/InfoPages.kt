package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite

/** A titled page of short sections, each a heading and its text. */
@Composable
private fun InfoPage(title: String, sections: List<Pair<String, String>>, onBackClick: () -> Unit) {
    GradientPage(title = title, onBack = onBackClick) {
        PageColumn {
            sections.forEach { (heading, text) ->
                GlassCard {
                    Text(heading, color = textWhite, fontWeight = FontWeight.Bold)
                    Text(text, color = textGray, fontSize = 13.sp, lineHeight = 18.sp)
                }
            }
        }
    }
}

@Composable
fun PrivacyPolicyScreen(onBackClick: () -> Unit) = InfoPage(
    "Kebijakan Privasi",
    listOf(
        "Data Tersimpan di Perangkat" to "Riwayat, favorit, paket prank, dan pengaturan hanya disimpan di perangkatmu. Kami tidak mengirimnya ke server mana pun.",
        "Izin yang Digunakan" to "Notifikasi untuk menampilkan prank, mikrofon hanya saat kamu memakai input suara, dan internet hanya untuk mengecek versi aplikasi.",
        "Log" to "Log aktivitas dan log crash disimpan di folder aplikasi dan hanya dibagikan jika kamu sendiri menekan tombol bagikan."
    ),
    onBackClick
)

@Composable
fun TermsOfServiceScreen(onBackClick: () -> Unit) = InfoPage(
    "Ketentuan Layanan",
    listOf(
        "Layanan Hiburan" to "Dana Prank adalah aplikasi hiburan untuk membuat notifikasi tiruan. Aplikasi ini tidak terhubung dengan layanan dompet digital mana pun.",
        "Tanpa Transaksi Nyata" to "Tidak ada uang yang benar-benar dikirim atau diterima. Saldo tidak pernah berubah.",
        "Perubahan Layanan" to "Fitur dapat berubah sewaktu-waktu melalui pembaruan aplikasi."
    ),
    onBackClick
)

@Composable
fun TermsOfUseScreen(onBackClick: () -> Unit) = InfoPage(
    "Syarat Penggunaan",
    listOf(
        "Gunakan dengan Bijak" to "Gunakan hanya untuk bercanda dengan teman yang tahu itu prank. Dilarang memakainya untuk menipu, memeras, atau meminta barang dan uang.",
        "Tanggung Jawab" to "Segala akibat dari penyalahgunaan menjadi tanggung jawab pengguna sepenuhnya.",
        "Gratis" to "Aplikasi ini gratis. Jangan membeli aplikasi ini dari siapa pun."
    ),
    onBackClick
)

@Composable
fun InfoKontakScreen(onBackClick: () -> Unit) = InfoPage(
    "Info Kontak",
    listOf(
        "Saran & Masukan" to "Kirim saran, laporan bug, atau pertanyaan melalui halaman ulasan aplikasi.",
        "Laporan Keamanan" to "Temukan masalah keamanan? Buka Report Security di halaman Tentang, lalu bagikan lognya kepada kami."
    ),
    onBackClick
)
