package net.belrivex.wallet.mailbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.serialization.Serializable
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.main.MainViewModel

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
    LaunchedEffect(Unit) { messages.value = MailboxManager(model.api).messages() }
    val shown = open.value
    GlobalScaffold(
        model = model,
        title = { Text(shown?.subject ?: stringResource(R.string.mailbox_title)) },
        onBackClick = if (shown != null) ({ open.value = null }) else onBack,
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
