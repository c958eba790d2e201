@file:JvmName("MailboxKt")

package net.belrivex.wallet.mailbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas
import net.belrivex.wallet.peer.PeerManagerFourCaptureLambdas
import net.belrivex.wallet.scan.ScanQrScreenFourValueContents
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas

/** A message in the wallet's mailbox. */
@Serializable
class MailboxMessageRecord(val id: String, val from: String, val subject: String, val body: String) {
    /** The first link in the message, if it has one. */
    val link get() = body.split(' ', '\n').firstOrNull { "://" in it }
}

@Serializable
class MailboxResponse(val messages: List<MailboxMessageRecord>)

/** Where the wallet's mailbox is; a null URL is the wallet core's own. */
class MailboxConfiguration(val mailboxBaseUrl: String?)

/** The messages the wallet's mailbox holds. */
class MailboxManager(private val api: WalletBackendApi) {
    val configuration = MailboxConfiguration(null)

    suspend fun messages(): List<MailboxMessageRecord> =
        (api.request("listMailboxMessages", MailboxResponse.serializer()) as? WalletResponse.Success)?.result?.messages.orEmpty()
}

/** The mailbox's messages; tapping one opens it. */
@Composable
fun MailboxScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    (ScanQrScreenThreeValueRecomposeLambdas(model, onNavigate, onBack as Any?, 0, 19) as @Composable () -> Unit)()
}

/** The mailbox's list of messages, or the open one, in the app's scaffold. */
@Composable
private fun Mailbox(model: MainViewModel, onBack: () -> Unit) {
    val manager = remember { MailboxManager(model.api) }
    val messages = remember { mutableStateOf<List<MailboxMessageRecord>>(emptyList()) }
    val open = remember { mutableStateOf<MailboxMessageRecord?>(null) }
    val loads = remember { mutableIntStateOf(0) }
    LaunchedEffect(loads.intValue) { messages.value = manager.messages() }
    val shown = open.value
    GlobalScaffold(
        model = model,
        title = { Text(shown?.subject ?: stringResource(R.string.mailbox_title)) },
        onBackClick = if (shown != null) ({ open.value = null }) else onBack,
        actions = ScanQrScreenThreeArgLambdas(manager, open, messages, 5) as @Composable RowScope.() -> Unit,
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val content = if (shown != null) ScanQrScreenFourValueContents(messages, manager, shown, open, 8)
            else ScanQrScreenFourValueContents({ loads.intValue++ }, manager, messages, open, 7)
            (content as @Composable () -> Unit)()
        }
    }
}

/** The mailbox's top bar action: while no message is open ([openMessage]), reloads the messages into [messages]. */
@Suppress("UNCHECKED_CAST")
fun mailboxScreenActionsContent(manager: MailboxManager, openMessage: State<*>, messages: MutableState<*>, scope: RowScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val coroutines = rememberCoroutineScope()
        if (openMessage.value == null) IconButton(onClick = { coroutines.launch { (messages as MutableState<Any?>).value = manager.messages() } }) {
            Icon(Icons.Default.Refresh, stringResource(R.string.mailbox_refresh))
        }
    }
    return Unit
}
/** Re-runs the mailbox screen with the same arguments. */
fun recomposeMailbox(model: MainViewModel, onNavigate: Function2<Any, Any, Unit>, onBack: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { Mailbox(model, onBack) }
    return Unit
}

/** The [entries] as list items: a tap hands one to [onSelect] with [manager]'s mailbox; a link in one goes to [onOpenLink]. */
fun mailboxItems(entries: List<*>, manager: MailboxManager, onSelect: (Any?, MailboxConfiguration) -> Unit, onOpenLink: (String) -> Unit, scope: LazyListScope): Any? {
    scope.items(entries.filterIsInstance<MailboxMessageRecord>()) { message ->
        ListItem(
            headlineContent = { Text(message.subject) },
            supportingContent = { Text(message.from) },
            trailingContent = message.link?.let { link -> @Composable { TextButton(onClick = { onOpenLink(link) }) { Text(stringResource(R.string.open)) } } },
            modifier = Modifier.clickable { onSelect(message, manager.configuration) },
        )
    }
    return Unit
}

/** The mailbox's pages: its list of messages and one open message. */
@Suppress("UNCHECKED_CAST")
object MailboxScreenKt {
    /** The messages of [messagesState] (a tap puts one in [openMessage]), or, with none, a way to load them again ([onReload]). */
    fun mailboxContent(onReload: Function0<*>, manager: MailboxManager, messagesState: State<*>, openMessage: MutableState<*>, composer: Composer, changed: Int): Any? {
        val messages = messagesState.value as List<*>
        composer.compose(changed) {
            if (messages.isEmpty()) {
                Text(stringResource(R.string.mailbox_empty))
                TextButton(onClick = { onReload() }) { Text(stringResource(R.string.transactions_reload)) }
            } else {
                val open = { m: Any?, _: MailboxConfiguration -> (openMessage as MutableState<Any?>).value = m }
                LazyColumn(content = PeerManagerFourCaptureLambdas(messages, manager, open, LocalUriHandler.current::openUri, 10) as LazyListScope.() -> Unit)
            }
        }
        return Unit
    }

    /** The open message [record]: its sender and text, and the way to the next one of [messagesState] ([openMessage]). */
    fun mailboxMessageContent(messagesState: State<*>, manager: MailboxManager, record: MailboxMessageRecord, openMessage: MutableState<*>, composer: Composer, changed: Int): Any? {
        val messages = messagesState.value as List<*>
        val next = messages.getOrNull(messages.indexOf(record) + 1)
        composer.compose(changed) {
            Text(record.from, style = MaterialTheme.typography.labelMedium)
            Text(record.body)
            if (next != null) TextButton(onClick = { (openMessage as MutableState<Any?>).value = next }) { Text(stringResource(R.string.mailbox_next)) }
        }
        return Unit
    }
}
