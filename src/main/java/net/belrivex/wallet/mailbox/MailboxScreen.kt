package net.belrivex.wallet.mailbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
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
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenKtExternalSyntheticLambda21

/** A message in the wallet's mailbox. */
@Serializable
class MailboxMessageRecord(val id: String, val from: String, val subject: String, val body: String)

@Serializable
class MailboxResponse(val messages: List<MailboxMessageRecord>)

/** The messages the wallet's mailbox holds. */
class MailboxManager(private val api: WalletBackendApi) {
    suspend fun messages(): List<MailboxMessageRecord> =
        (api.request("listMailboxMessages", MailboxResponse.serializer()) as? WalletResponse.Success)?.result?.messages.orEmpty()
}

/** The mailbox's messages; tapping one opens it. */
@Composable
fun MailboxScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val messages = remember { mutableStateOf<List<MailboxMessageRecord>>(emptyList()) }
    val open = remember { mutableStateOf<MailboxMessageRecord?>(null) }
    val manager = remember { MailboxManager(model.api) }
    LaunchedEffect(Unit) { messages.value = manager.messages() }
    val shown = open.value
    GlobalScaffold(
        model = model,
        title = { Text(shown?.subject ?: stringResource(R.string.mailbox_title)) },
        onBackClick = if (shown != null) ({ open.value = null }) else onBack,
        actions = ScanQrScreenKtExternalSyntheticLambda21(manager, open, messages, 5) as @Composable RowScope.() -> Unit,
    ) { padding ->
        if (shown != null) {
            Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(shown.from, style = MaterialTheme.typography.labelMedium)
                Text(shown.body)
            }
            return@GlobalScaffold
        }
        if (messages.value.isEmpty()) Text(stringResource(R.string.mailbox_empty), Modifier.padding(padding).padding(16.dp))
        LazyColumn(Modifier.padding(padding)) {
            items(messages.value) { message ->
                ListItem(
                    headlineContent = { Text(message.subject) },
                    supportingContent = { Text(message.from) },
                    modifier = Modifier.clickable { open.value = message },
                )
            }
        }
    }
}

/** The mailbox's top bar action: while no message is open ([state]), reloads the messages into [mstate]. */
@Suppress("UNCHECKED_CAST")
fun mailboxScreenActionsContent(manager: MailboxManager, state: State<*>, mstate: MutableState<*>, scope: RowScope, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        val coroutines = rememberCoroutineScope()
        if (state.value == null) IconButton(onClick = { coroutines.launch { (mstate as MutableState<Any?>).value = manager.messages() } }) {
            Icon(Icons.Default.Refresh, stringResource(R.string.mailbox_refresh))
        }
    }
    return Unit
}
