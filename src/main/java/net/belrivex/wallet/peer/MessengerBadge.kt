package net.belrivex.wallet.peer

import androidx.compose.ui.graphics.ImageBitmap

/** A messenger app's badge: its name and icon. */
class MessengerBadge(val label: String, val icon: ImageBitmap)
