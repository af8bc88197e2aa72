package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.danaBlueLight
import com.example.ui.theme.glassWhiteBorder
import com.example.ui.theme.textGray
import com.example.ui.theme.textWhite

// The Compose compiler already makes each capture-free @Composable lambda below a ComposableLambda
// singleton. The runtime's composableLambdaInstance would wrap it a second time, and the outer
// wrapper calls the inner one through an arity-checked cast that fails for lambdas with a
// receiver; so the compiler's instance is used as it is.
@Suppress("UNUSED_PARAMETER")
private fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): ComposableLambda = block as ComposableLambda

// A plain `as` to a function type with a receiver checks the arity, which a ComposableLambda
// reports as 2; this cast is unchecked.
@Suppress("UNCHECKED_CAST")
private fun <T> ComposableLambda.asLambda(): T = this as T

// Capture-free composable lambdas used by DashboardScreen, created once and shared.
internal object `ComposableSingletons$DashboardScreenKt` {
  /**
   * Each lambda is keyed by its integer and held once in this object, so every call site reuses
   * the same instance; the keys here are all distinct.
   */
  internal val `lambda$_163270615`: @Composable () -> Unit =
      composableLambdaInstance(-163270615, false, @Composable {  ->
    Text(
        text = stringResource(R.string.clear_all_title),
        color = textWhite,
        fontWeight = FontWeight.Bold
    )
  }) as (@Composable () -> Unit)

  internal val `lambda$_1922630486`: @Composable () -> Unit =
      composableLambdaInstance(-1922630486, false, @Composable {  ->
    Text(
        text = stringResource(R.string.clear_all_confirm_msg),
        color = textGray
    )
  }) as (@Composable () -> Unit)

  /**
   * The RowScope receiver fits a button's content slot; the scope itself is not used.
   */
  internal val `lambda$615353918`: @Composable RowScope.() -> Unit =
      composableLambdaInstance(615353918, false, @Composable { rowScope: RowScope ->
    Text(
        text = stringResource(R.string.agree_button),
        color = textWhite,
        fontWeight = FontWeight.Bold
    )
  }).asLambda<@Composable RowScope.() -> Unit>()

  /**
   * Modifier order matters: shadow comes first so it is drawn under the fill, and clip = false
   * lets it spread past the rounded bounds. Background and border share the same 16.dp shape so
   * their corners line up, and padding comes last so it insets the content inside the border.
   */
  internal val `lambda$994393480`: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(994393480, false, @Composable { item: LazyItemScope ->
    Box(
        modifier = Modifier.fillMaxWidth().shadow(4.dp,
            RoundedCornerShape(16.dp), clip = false).background(Color(525314559),
            RoundedCornerShape(16.dp)).border(1.dp,
            glassWhiteBorder.copy(alpha = 0.3f), RoundedCornerShape(16.dp)).padding(horizontal =
            14.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
      // Centring vertically keeps the 18.dp icon level with the 11.sp text.
      Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.spacedBy(10.dp)
      ) {
        Icon(
            Icons.Default.VerifiedUser,
            contentDescription = "Verified Gratis",
            modifier = Modifier.size(18.dp),
            tint = danaBlueLight
        )
        Text(
            text = stringResource(R.string.free_app_notice),
            color = textWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
      }
    }
  }).asLambda<@Composable LazyItemScope.() -> Unit>()

  internal val `lambda$1504608789`: @Composable RowScope.() -> Unit =
      composableLambdaInstance(1504608789, false, @Composable {
      // Label for the confirming clear-all action; it pairs with the title and message lambdas
      // above.
      rowScope: RowScope ->
    Text(
        text = stringResource(R.string.clear_all_button),
        color = textWhite,
        fontWeight = FontWeight.Bold
    )
  }).asLambda<@Composable RowScope.() -> Unit>()

  internal val `lambda$820873972`: @Composable () -> Unit =
      composableLambdaInstance(820873972, false, @Composable { Icon(
      Icons.Default.NewReleases, contentDescription = "Apa Yang Baru", modifier=Modifier.size(18.dp),
      tint=danaBlueLight) }) as (@Composable () -> Unit)

  /**
   * The start and bottom padding set the section header slightly apart from the items below it.
   */
  internal val `lambda$_1126532687`: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1126532687, false, @Composable { item: LazyItemScope ->
    Text(
        text = stringResource(R.string.select_menu_prank),
        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
        color = textWhite,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
  }).asLambda<@Composable LazyItemScope.() -> Unit>()

  /**
   * fillMaxWidth is needed for TextAlign.Center to show, since text only centres within its own
   * width.
   */
  internal val `lambda$_193951918`: @Composable (() -> Unit) =
      composableLambdaInstance(-193951918, false, @Composable {  ->
    Text(
        text = stringResource(R.string.disclaimer_title),
        modifier = Modifier.fillMaxWidth(),
        color = textWhite,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
  }) as (@Composable () -> Unit)

  /**
   * The whole list item is the placeholder; the LazyItemScope receiver is not used.
   */
  internal val `lambda$_1912778227`: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-1912778227, false, @Composable { item: LazyItemScope ->
    EmptyHistoryPlaceholder()
  }).asLambda<@Composable LazyItemScope.() -> Unit>()

  internal val `lambda$580307051`: @Composable () -> Unit =
      composableLambdaInstance(580307051, false, @Composable { Icon(
      Icons.Default.Settings, contentDescription = "Pengaturan", modifier=Modifier.size(18.dp),
      tint=danaBlueLight) }) as (@Composable () -> Unit)

  internal val `lambda$1798586668`: @Composable () -> Unit =
      composableLambdaInstance(1798586668, false, @Composable { Icon(
      Icons.Default.Info, contentDescription = "Tentang Aplikasi", modifier=Modifier.size(18.dp),
      tint=danaBlueLight) }) as (@Composable () -> Unit)

  internal val `lambda$_866810588`: @Composable RowScope.() -> Unit
      = composableLambdaInstance(-866810588, false, @Composable { rowScope: RowScope -> Text(
      text=stringResource(R.string.cancel_button), color=textWhite) }).asLambda<@Composable RowScope.() -> Unit>()

  /**
   * Tinted with a fixed colour rather than danaBlueLight, which the other 18.dp menu icons here
   * use.
   */
  internal val `lambda$_1278101011`: @Composable () -> Unit =
      composableLambdaInstance(-1278101011, false, @Composable { Icon(
      Icons.Default.DeleteSweep, contentDescription = "Hapus Semua Riwayat", modifier=Modifier.size(18.dp),
      tint=Color(4294929259L)) }) as (@Composable () -> Unit)

  /**
   * At 16.dp, this icon is smaller than the 18.dp icons elsewhere in this object.
   */
  internal val `lambda$492308691`: @Composable () -> Unit =
      composableLambdaInstance(492308691, false, @Composable { Icon(
      Icons.Default.Close, contentDescription = "Hapus", modifier=Modifier.size(16.dp),
      tint=textGray) }) as (@Composable () -> Unit)
}
