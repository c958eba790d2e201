package net.belrivex.wallet.peer

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import net.belrivex.wallet.R
import net.belrivex.wallet.compose.RecipientAvatar
import net.belrivex.wallet.link.OwnUriTracker
import net.belrivex.wallet.link.ReturnIntentSender
import net.belrivex.wallet.transactions.Transaction
import net.belrivex.wallet.transactions.TransactionPeerPullCredit
import net.belrivex.wallet.transactions.TransactionPeerPullDebit
import net.belrivex.wallet.transactions.TransactionPeerPushCredit
import net.belrivex.wallet.transactions.TransactionPeerPushDebit
import java.util.concurrent.ConcurrentHashMap

/** Sender-app name that has a bundled logo below. */
private const val SIGNAL_APP_NAME = "Signal"

/**
 * Process-wide cache keyed by package and pixel size, e.g. "pkg@32". The code here only adds
 * entries and never evicts them.
 */
private val badgeCache = ConcurrentHashMap<String, MessengerBadge>()

/**
 * The messenger contact for a peer payment, as a line on the transaction page: the sender
 * app's badge (the verified messenger's icon, Signal's bundled logo, or a generic chat icon),
 * then the contact's avatar and display name, with an open-in-chat affordance when it can be
 * tapped. Renders nothing unless [ContactStore] still has the contact. [hashes] are the URI
 * hashes passed to the messenger on tap; [allowChat] false shows just the line.
 */
@Composable
fun TransactionContactLine(
    contactId: String,
    modifier: Modifier = Modifier,
    iconSize: Dp = 20.dp,
    hashes: List<String> = emptyList(),
    allowChat: Boolean = true,
) {
    val context = LocalContext.current
    // Looked up once per contactId while composed. A missing contact returns before anything is
    // emitted, so the line takes no space.
    val info = remember(contactId) { ContactStore(context).get(contactId) } ?: return
    // Drop undefined and control characters from the display name.
    val name = info.displayName.filter { it.isDefined() && !it.isISOControl() }
    val badgeSize = iconSize * 0.8f
    // At density 2.0 the default 20.dp gives 16.dp, which is 32 px. The floor of 1 keeps toBitmap
    // from being asked for a zero-sized bitmap when iconSize is tiny.
    val badgePx = with(LocalDensity.current) { badgeSize.roundToPx() }.coerceAtLeast(1)
    val badge = remember(info.returnUri, badgePx) {
        messengerBadge(context, info.returnUri, badgePx)
    }
    // Badge label, else the sender app's name, else a generic messenger label.
    val appLabel = badge?.label ?: info.senderAppName ?: stringResource(R.string.transaction_contact_messenger)
    val chatCapable = remember(info.returnUri) {
        ReturnIntentSender.canOpenInMessenger(context, info.returnUri)
    }
    // Tapping needs all three: at least one hash to pass, the caller's permission, and a messenger
    // that can take the return URI.
    val openable = hashes.isNotEmpty() && allowChat && chatCapable
    val openLabel = stringResource(R.string.transaction_contact_open_chat, appLabel)
    val tapModifier = if (openable) {
        modifier.clickable(onClickLabel = openLabel, role = Role.Button) {
            ReturnIntentSender.openInMessenger(context, info.returnUri, hashes)
        }
    } else {
        modifier
    }
    Row(
        modifier = tapModifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when {
            badge != null -> Image(
                bitmap = badge.icon,
                contentDescription = appLabel,
                modifier = Modifier.size(badgeSize),
            )
            // The bundled Signal logo is used only when no verified badge was resolved.
            info.senderAppName == SIGNAL_APP_NAME -> Image(
                painter = painterResource(R.drawable.ic_signal_logo),
                contentDescription = appLabel,
                modifier = Modifier.size(badgeSize),
            )
            else -> Icon(
                Icons.AutoMirrored.Outlined.Chat,
                contentDescription = appLabel,
                modifier = Modifier.size(badgeSize),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        RecipientAvatar(
            imageUrl = info.avatarFile?.let { Uri.fromFile(it).toString() },
            isGroup = info.isGroup,
            size = iconSize,
        )
        // Weight without fill lets the name shrink and ellipsize, so the trailing icon keeps its
        // room on long names.
        Text(
            text = name,
            modifier = Modifier.weight(1f, fill = false),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (openable) {
            // This icon is decorative; the click label already announces the action.
            Icon(
                Icons.AutoMirrored.Filled.OpenInNew,
                contentDescription = null,
                modifier = Modifier.size(iconSize * 0.7f),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * The messenger's own badge for [returnUri]: the app's icon and user-visible name, from the
 * package manager. Null unless [ReturnIntentSender.verifiedMessengerPackage] resolves a
 * package, or if the app's info can't be loaded. Cached per package and icon size.
 */
private fun messengerBadge(context: Context, returnUri: String?, iconPx: Int): MessengerBadge? {
    val pkg = ReturnIntentSender.verifiedMessengerPackage(context, returnUri) ?: return null
    val cacheKey = "$pkg@$iconPx"
    // Failed lookups are never stored, so a missing or unloadable package is tried again on the
    // next call.
    badgeCache[cacheKey]?.let { return it }
    // Any failure, such as the package being uninstalled since verification, yields null instead
    // of throwing.
    val badge = runCatching {
        val pm = context.packageManager
        val appInfo = pm.getApplicationInfo(pkg, 0)
        val appLabel = pm.getApplicationLabel(appInfo).toString()
        val icon = pm.getApplicationIcon(appInfo).toBitmap(iconPx, iconPx)
        MessengerBadge(appLabel, icon.asImageBitmap())
    }.getOrNull()
    badge?.let { badgeCache[cacheKey] = it }
    return badge
}

/**
 * The peer payment a transaction is part of, as (transactionId, belrivexUri). Only peer-push
 * debits and peer-pull credits carry a `belrivexUri`; other peer transactions give null for it,
 * and non-peer transactions give null.
 */
fun messengerPeerPayment(tx: Transaction): Pair<String, String?>? = when (tx) {
    is TransactionPeerPushDebit -> tx.transactionId to tx.belrivexUri
    is TransactionPeerPullCredit -> tx.transactionId to tx.belrivexUri
    is TransactionPeerPushCredit -> tx.transactionId to null
    is TransactionPeerPullDebit -> tx.transactionId to null
    else -> null
}

/**
 * Every hash a messenger chat may carry for the given payments: for each payment, the hashes
 * [hashesFor] returns for its transaction id, plus the key of its `belrivexUri` when one is set.
 */
fun messengerUriHashes(
    payments: List<Pair<String, String?>>,
    hashesFor: (String) -> List<String>,
): List<String> {
    val out = mutableListOf<String>()
    for ((transactionId, belrivexUri) in payments) {
        // A blank belrivexUri counts as absent and adds no key.
        val uriKey = belrivexUri?.takeIf { it.isNotBlank() }?.let { OwnUriTracker.keyFor(it) }
        out += hashesFor(transactionId) + listOfNotNull(uriKey)
    }
    // Deduplicated and capped at 32 entries.
    return out.toMutableSet().toList().take(32)
}

@Composable
fun rememberMessengerUriHashes(transactions: List<Transaction>): List<String> {
    val context = LocalContext.current
    // Recomputed only when the transaction list changes. The tracker and store are created inside,
    // so they are built once per recompute.
    return remember(transactions) {
        val tracker = OwnUriTracker(context)
        val contactStore = ContactStore(context)
        @Suppress("UNCHECKED_CAST")
        val hashesFor = PeerManagerTwoCaptureLambdas(1, tracker, contactStore) as (String) -> List<String>
        messengerUriHashes(transactions.mapNotNull { messengerPeerPayment(it) }, hashesFor)
    }
}
