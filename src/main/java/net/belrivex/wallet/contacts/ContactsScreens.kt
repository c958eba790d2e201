package net.belrivex.wallet.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.wallet.R
import net.belrivex.wallet.backend.EmptyResponse
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.mailbox.MailboxConfiguration
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenStatePairActions
import net.belrivex.wallet.peer.PeerManagerFourCaptureLambdas
import net.belrivex.wallet.scan.ScanQrScreenFourValueContents
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.RecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenNineValueActions

/** A person the wallet can pay by their alias. */
@Serializable
class ContactEntry(val alias: String, val name: String)

@Serializable
class ContactsResponse(val contacts: List<ContactEntry>)

/** Whether an alias could be registered, and why not. */
class RegisterResult(val alias: String, val error: String?)

/** The wallet's contacts and its own registered alias. */
class ContactManager(private val api: WalletBackendApi, private val scope: CoroutineScope) {
    private val mContacts = MutableStateFlow<List<ContactEntry>>(emptyList())
    val contacts: StateFlow<List<ContactEntry>> = mContacts

    fun loadContacts() = scope.launch {
        (api.request("listContacts", ContactsResponse.serializer()) as? WalletResponse.Success)?.let { mContacts.value = it.result.contacts }
    }

    fun addContact(alias: String, name: String) = change("addContact") { put("alias", alias).put("name", name) }

    fun removeContact(alias: String) = change("deleteContact") { put("alias", alias) }

    private fun change(operation: String, args: org.json.JSONObject.() -> org.json.JSONObject) = scope.launch {
        api.request(operation, EmptyResponse.serializer(), args)
        loadContacts()
    }

    private val mAliases = MutableStateFlow<List<String>>(emptyList())
    /** The aliases this wallet registered. */
    val aliases: StateFlow<List<String>> = mAliases

    /** Registers [alias] for this wallet at the mailbox of [config]; a taken one is refused. */
    suspend fun registerAlias(alias: String, config: MailboxConfiguration): RegisterResult =
        when (val r = api.request("registerAlias", EmptyResponse.serializer()) { put("alias", alias).putOpt("mailboxBaseUrl", config.mailboxBaseUrl) }) {
            is WalletResponse.Success -> RegisterResult(alias, null).also { mAliases.value += alias }
            is WalletResponse.Error -> RegisterResult(alias, r.error.userFacingMsg)
        }
}

/** The contacts: each with its alias, a form to add one, and a button to remove one. */
@Composable
fun ContactsScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val manager = model.contactManager
    val contacts by manager.contacts.collectAsState()
    val alias = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val taken = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { manager.loadContacts() }
    taken.value?.let {
        AlertDialog(
            onDismissRequest = ScanQrScreenStatePairActions(2, taken, alias) as () -> Unit,
            text = { Text(stringResource(R.string.contacts_taken, it)) },
            confirmButton = { TextButton(onClick = ScanQrScreenStatePairActions(1, taken, alias) as () -> Unit) { Text(stringResource(R.string.contacts_edit)) } },
            dismissButton = { TextButton(onClick = ScanQrScreenStatePairActions(2, taken, alias) as () -> Unit) { Text(stringResource(R.string.cancel)) } },
        )
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.contacts_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val select = { c: ContactEntry -> name.value = c.name; alias.value = c.alias }
            val remove = { c: ContactEntry -> manager.removeContact(c.alias); Unit }
            val send = { _: ContactEntry -> onNavigate(WalletDestination.OutgoingPush, false) }
            val request = { _: ContactEntry -> onNavigate(WalletDestination.OutgoingPull, false) }
            Box(Modifier.weight(1f)) { (RecomposeLambdas(contacts, select, remove, send, request, 0, 0) as @Composable () -> Unit)() }
            OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.contacts_name)) })
            OutlinedTextField(alias.value, { alias.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.contacts_alias)) })
            Button(
                onClick = ScanQrScreenNineValueActions(manager, alias, name, taken, null, null, null, null, null) as () -> Unit,
                modifier = Modifier.fillMaxWidth(),
                enabled = alias.value.isNotBlank() && name.value.isNotBlank(),
            ) { Text(stringResource(R.string.contacts_add)) }
        }
    }
}

object ContactScreenKt {
    /**
     * Adds the contact that the form's [aliasField] (alias) and [nameField] (name) give, then clears them; an alias
     * already listed is not added but put in [takenAlias], which asks what to do. [s4] to [s8] are the
     * form's other states, which adding leaves alone.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun addContactFromForm(
        manager: ContactManager?, aliasField: MutableState<*>?, nameField: MutableState<*>?, takenAlias: MutableState<*>?, s4: MutableState<*>?,
        s5: MutableState<*>?, s6: MutableState<*>?, s7: MutableState<*>?, s8: MutableState<*>?,
    ): Any? {
        val alias = aliasField as MutableState<String>
        val name = nameField as MutableState<String>
        if (manager!!.contacts.value.any { it.alias == alias.value.trim() }) {
            (takenAlias as MutableState<String?>).value = alias.value.trim()
            return Unit
        }
        manager.addContact(alias.value.trim(), name.value.trim())
        alias.value = ""
        name.value = ""
        return Unit
    }

    /** Closes the question about the taken alias [takenAlias] and keeps it in the field [aliasField] to edit. */
    @Suppress("UNCHECKED_CAST")
    fun onContactAction(takenAlias: MutableState<*>, aliasField: MutableState<*>): Any? {
        (takenAlias as MutableState<String?>).value = null
        return Unit
    }

    /** Closes the question about the taken alias [takenAlias] and clears the field [aliasField]. */
    @Suppress("UNCHECKED_CAST")
    fun onContactDismiss(takenAlias: MutableState<*>, aliasField: MutableState<*>): Any? {
        (takenAlias as MutableState<String?>).value = null
        (aliasField as MutableState<String>).value = ""
        return Unit
    }
}

/** A contact as a list item: a tap calls [onClick], its button hands it to [onRemove]. */
@Composable
fun ContactEntryItem(contact: ContactEntry, onClick: () -> Unit, onRemove: (Any) -> Unit) {
    ListItem(
        headlineContent = { Text(contact.name) },
        supportingContent = { Text(contact.alias) },
        trailingContent = { TextButton(onClick = { onRemove(contact) }) { Text(stringResource(R.string.exchanges_remove)) } },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** Re-runs [ContactEntryItem] with the same arguments. */
fun recomposeContactEntry(entry: ContactEntry, onClick: Function0<Unit>, onRemove: Function1<Any, Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { ContactEntryItem(entry, onClick, onRemove) }
    return Unit
}

/** Registers an alias for this wallet; a taken alias is refused with the reason. */
@Composable
fun AliasRegistrationScreen(model: MainViewModel, onBack: () -> Unit) {
    val aliases by model.contactManager.aliases.collectAsState()
    val register = { value: Any, error: Any, registered: Any ->
        PeerManagerFourCaptureLambdas(model, MailboxConfiguration(null), registered, error, 8)(value)
        Unit
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.alias_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            (ScanQrScreenThreeValueRecomposeLambdas(aliases, onBack, register, 0, 16) as @Composable () -> Unit)()
        }
    }
}

/**
 * The wallet's [aliases], the form that hands an alias to [onRegister] (with the form's error and
 * registered-alias states), and the outcome, whose button calls [onDone].
 */
@Composable
fun AliasRegistration(aliases: List<*>, onDone: () -> Unit, onRegister: (Any, Any, Any) -> Unit) {
    val alias = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val registered = remember { mutableStateOf("") }
    aliases.forEach { Text(it.toString(), style = MaterialTheme.typography.labelLarge) }
    if (registered.value.isEmpty()) {
        (ScanQrScreenFourValueContents(onRegister, alias, error, registered as Any?, 2) as @Composable () -> Unit)()
    } else {
        val again = { _: Any? -> registered.value = "" }
        (ScanQrScreenFourValueContents(RegisterResult(registered.value, null), again, onDone, alias, 3) as @Composable () -> Unit)()
    }
}

/** Re-runs [AliasRegistration] with the same arguments. */
fun recomposeAliasRegistration(aliases: List<*>, onDone: Function0<Unit>, onRegister: Function3<Any, Any, Any, Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { AliasRegistration(aliases, onDone, onRegister) }
    return Unit
}

/** Registers [value] at the mailbox of [config]: [alias] gets it once registered, [error] the reason it was refused. */
fun aliasRegistrationAction(model: MainViewModel, config: MailboxConfiguration, alias: MutableState<String>, error: MutableState<String?>, value: String): Any? {
    error.value = null
    model.viewModelScope.launch {
        val result = model.contactManager.registerAlias(value.trim(), config)
        if (result.error == null) alias.value = result.alias else error.value = result.error
    }
    return Unit
}

/** The alias registration's form and outcome, as [AliasRegistration] shows them. */
@Suppress("UNCHECKED_CAST")
object AliasRegistrationScreenKt {
    /** The alias field ([aliasField]) and its refusal ([error]); the button hands the alias and the states [error], [registered] to [onRegister]. */
    fun registrationFormContent(onRegister: Function3<*, *, *, *>, aliasField: MutableState<*>, error: MutableState<*>, registered: MutableState<*>, composer: Composer, changed: Int): Any? {
        val alias = aliasField as MutableState<String>
        composer.compose(changed) {
            OutlinedTextField(alias.value, { alias.value = it; (error as MutableState<String?>).value = null }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.contacts_alias)) })
            (error.value as String?)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(onClick = { (onRegister as (Any?, Any?, Any?) -> Unit)(alias.value, error, registered) }, modifier = Modifier.fillMaxWidth(),
                enabled = alias.value.isNotBlank()) { Text(stringResource(R.string.alias_register)) }
        }
        return Unit
    }

    /** The registered alias, or why it was refused; [onDone] closes, [onAgain] starts over, emptying [aliasField]. */
    fun registerResultContent(result: RegisterResult, onAgain: Function1<*, *>, onDone: Function0<*>, aliasField: MutableState<*>, composer: Composer, changed: Int): Any? {
        composer.compose(changed) {
            if (result.error == null) Text(stringResource(R.string.alias_registered, result.alias))
            else Text(result.error, color = MaterialTheme.colorScheme.error)
            Button(onClick = { onDone() }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.ok)) }
            TextButton(onClick = { (aliasField as MutableState<String>).value = ""; (onAgain as (Any?) -> Any?)(result.alias) }) {
                Text(stringResource(R.string.alias_another))
            }
        }
        return Unit
    }
}

/** The [contacts]: a tap selects one ([onSelect]), its buttons remove it, send it money or request money from it. */
@Composable
fun ContactList(
    contacts: List<ContactEntry>,
    onSelect: (ContactEntry) -> Unit,
    onRemove: (ContactEntry) -> Unit,
    onSend: (ContactEntry) -> Unit,
    onRequest: (ContactEntry) -> Unit,
) {
    LazyColumn {
        items(contacts) { contact ->
            (ScanQrScreenThreeValueRecomposeLambdas(contact, { onSelect(contact) }, { c: Any -> onRemove(c as ContactEntry) }, 0, 17) as @Composable () -> Unit)()
            Row {
                TextButton(onClick = { onSend(contact) }) { Text(stringResource(R.string.outgoing_push_title)) }
                TextButton(onClick = { onRequest(contact) }) { Text(stringResource(R.string.outgoing_pull_title)) }
            }
        }
    }
}

/** Re-runs [ContactList] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun contactListRecompose(
    contacts: List<*>, onSelect: Function1<*, *>, onRemove: Function1<*, *>, onSend: Function1<*, *>, onRequest: Function1<*, *>,
    changedFlags: Int, defaultFlags: Int, composer: Composer, changed: Int,
): Any? {
    composer.recompose(changedFlags) {
        ContactList(
            contacts as List<ContactEntry>, onSelect as (ContactEntry) -> Unit, onRemove as (ContactEntry) -> Unit,
            onSend as (ContactEntry) -> Unit, onRequest as (ContactEntry) -> Unit,
        )
    }
    return Unit
}
