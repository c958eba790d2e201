/*
 * Shows a merchant's base64 logo as a circular avatar, or a store icon when there is no bitmap.
 * The logo string is decoded once per value and reused across recompositions, and a tap hands the
 * decoded bitmap to onBitmap.
 */
package net.belrivex.wallet.compose

import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import net.belrivex.common.Merchant
import net.belrivex.lib.android.getBase64Bitmap

/**
 * Reusable merchant 'logo' Avatar that consumes Belrivex merchant model by decoding its logo field.
 * It provides a fixed placeholder icon if none could be found.
 */
@Composable
fun MerchantAvatar(
    merchant: Merchant?,
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    onBitmap: (Bitmap) -> Unit = {},
) {
    // Keyed on the logo string, so decoding reruns only when that string changes; a null merchant
    // or logo gives a null bitmap.
    val bitmap = remember(merchant?.logo) { merchant?.logo?.let { getBase64Bitmap(it) } }
    // The clip comes before clickable, so the tap ripple stays inside the circle; with no bitmap,
    // a tap does nothing.
    Box(
        modifier = modifier
            .size(size)
            .background(
                color = if (bitmap != null) Color.White else MaterialTheme.colorScheme.surfaceVariant,
                shape = CircleShape
            )
            .clip(CircleShape)
            .clickable { bitmap?.let { onBitmap(it) } },
        contentAlignment = Alignment.Center
    ) {
        // Image returns Unit, not null, so the Elvis branch draws the Icon only when bitmap is
        // null; the icon fills 54% of the box, about 32.4dp at the default 60dp.
        bitmap?.let {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        } ?: Icon(
            imageVector = Icons.Filled.Store,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.54f),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
