/*
 * Holds the dashboard's fixed text, icon and notice pieces as composable lambda values that take
 * no arguments and draw only on string resources and theme colours. Callers hand these values to
 * slot parameters, so a slot gets the same function object on each recomposition. Three receiver
 * shapes are used: no receiver, RowScope for button content, and LazyItemScope for entries of a
 * lazy list.
 */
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

// Capture-free composable lambdas used by DashboardScreen, created once and shared.
internal object DashboardComposables {
  /**
   * Each lambda is held once in this object, so every call site reuses the same instance.
   */
  internal val clearAllTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.clear_all_title),
        color = textWhite,
        fontWeight = FontWeight.Bold
    )
  }

  /**
   * Gray rather than white, so this body text sits visually below a bold white title such as
   * clearAllTitle.
   */
  internal val clearAllMessage: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.clear_all_confirm_msg),
        color = textGray
    )
  }

  /**
   * The RowScope receiver matches the content slot of a Material 3 Button, whose content runs
   * inside a Row.
   */
  internal val agreeButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.agree_button),
        color = textWhite,
        fontWeight = FontWeight.Bold
    )
  }

  /**
   * Modifier order matters here. The shadow comes before the background so it is drawn beneath the
   * fill, and clip = false lets it extend past the bounds. Padding comes last so the 14 by 10 dp
   * gap sits inside the border. All three shape-based modifiers use the same 16 dp rounded shape
   * so the shadow, fill and outline line up.
   */
  internal val freeAppNotice: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().shadow(4.dp,
            RoundedCornerShape(16.dp), clip = false).background(Color(0x1F4FA9FF),
            RoundedCornerShape(16.dp)).border(1.dp,
            glassWhiteBorder.copy(alpha = 0.3f), RoundedCornerShape(16.dp)).padding(horizontal =
            14.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
      // spacedBy(10.dp) puts a fixed 10 dp gap between icon and text, and CenterVertically lines
      // the 18 dp icon up with the 11 sp text line.
      Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.spacedBy(10.dp)
      ) {
        // The content description is a fixed literal, not a string resource, so screen readers
        // announce the same words in every locale.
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
  }

  /**
   * Styled like agreeButtonText: white, bold, with a RowScope receiver.
   */
  internal val clearAllButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.clear_all_button),
        color = textWhite,
        fontWeight = FontWeight.Bold
    )
  }

  /**
   * Uses the same 18 dp size and danaBlueLight tint as settingsIcon and aboutIcon, so these icons
   * match.
   */
  internal val whatsNewIcon: @Composable () -> Unit = { Icon(
      Icons.Default.NewReleases, contentDescription = "Apa Yang Baru", modifier=Modifier.size(18.dp),
      tint=danaBlueLight) }

  /**
   * Padding only at start and bottom shifts the header 4 dp inward and leaves 4 dp before the next
   * list item.
   */
  internal val menuHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.select_menu_prank),
        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
        color = textWhite,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
  }

  /**
   * fillMaxWidth is what lets TextAlign.Center take effect, because a Text that only wraps its
   * content has no spare width to centre within.
   */
  internal val disclaimerTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.disclaimer_title),
        modifier = Modifier.fillMaxWidth(),
        color = textWhite,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
  }

  /**
   * Wraps EmptyHistoryPlaceholder in a LazyItemScope lambda so it can be passed straight to a lazy
   * list item.
   */
  internal val emptyHistoryItem: @Composable LazyItemScope.() -> Unit = {
    EmptyHistoryPlaceholder()
  }

  internal val settingsIcon: @Composable () -> Unit = { Icon(
      Icons.Default.Settings, contentDescription = "Pengaturan", modifier=Modifier.size(18.dp),
      tint=danaBlueLight) }

  internal val aboutIcon: @Composable () -> Unit = { Icon(
      Icons.Default.Info, contentDescription = "Tentang Aplikasi", modifier=Modifier.size(18.dp),
      tint=danaBlueLight) }

  /**
   * Not bold, unlike the agree and clear-all labels, so cancel reads as the secondary action.
   */
  internal val cancelButtonText: @Composable RowScope.() -> Unit = { Text(
      text=stringResource(R.string.cancel_button), color=textWhite) }

  /**
   * The only icon here tinted with a colour literal instead of a theme colour.
   */
  internal val clearAllIcon: @Composable () -> Unit = { Icon(
      Icons.Default.DeleteSweep, contentDescription = "Hapus Semua Riwayat", modifier=Modifier.size(18.dp),
      tint=Color(0xFFFF6B6B)) }

  /**
   * At 16 dp with a textGray tint, it is smaller and dimmer than the 18 dp menu icons.
   */
  internal val deleteIcon: @Composable () -> Unit = { Icon(
      Icons.Default.Close, contentDescription = "Hapus", modifier=Modifier.size(16.dp),
      tint=textGray) }
}
