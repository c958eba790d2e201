package net.belrivex.wallet.contacts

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenKtExternalSyntheticLambda33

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

    /** Registers [alias] for this wallet; a taken one is refused. */
    suspend fun registerAlias(alias: String): RegisterResult =
        when (val r = api.request("registerAlias", EmptyResponse.serializer()) { put("alias", alias) }) {
            is WalletResponse.Success -> RegisterResult(alias, null)
            is WalletResponse.Error -> RegisterResult(alias, r.error.userFacingMsg)
        }
}

/** The contacts: each with its alias, a form to add one, and a button to remove one. */
@Composable
fun ContactsScreen(model: MainViewModel, onBack: () -> Unit) {
    val manager = model.contactManager
    val contacts by manager.contacts.collectAsState()
    val alias = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val taken = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { manager.loadContacts() }
    taken.value?.let {
        AlertDialog(
            onDismissRequest = ScanQrScreenKtExternalSyntheticLambda33(2, taken, alias) as () -> Unit,
            text = { Text(stringResource(R.string.contacts_taken, it)) },
            confirmButton = { TextButton(onClick = ScanQrScreenKtExternalSyntheticLambda33(1, taken, alias) as () -> Unit) { Text(stringResource(R.string.contacts_edit)) } },
            dismissButton = { TextButton(onClick = ScanQrScreenKtExternalSyntheticLambda33(2, taken, alias) as () -> Unit) { Text(stringResource(R.string.cancel)) } },
        )
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.contacts_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            LazyColumn(Modifier.weight(1f)) {
                items(contacts) { contact ->
                    ListItem(
                        headlineContent = { Text(contact.name) },
                        supportingContent = { Text(contact.alias) },
                        trailingContent = { TextButton(onClick = { manager.removeContact(contact.alias) }) { Text(stringResource(R.string.exchanges_remove)) } },
                    )
                }
            }
            OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.contacts_name)) })
            OutlinedTextField(alias.value, { alias.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.contacts_alias)) })
            Button(
                onClick = { ContactScreenKt.`$r8$lambda$GxVgkgq4hyNEDnGDtcVZgeoGhxA`(manager, alias, name, taken, null, null, null, null, null) },
                modifier = Modifier.fillMaxWidth(),
                enabled = alias.value.isNotBlank() && name.value.isNotBlank(),
            ) { Text(stringResource(R.string.contacts_add)) }
        }
    }
}

object ContactScreenKt {
    /**
     * Adds the contact that the form's [s1] (alias) and [s2] (name) give, then clears them; an alias
     * already listed is not added but put in [s3], which asks what to do. [s4] to [s8] are the
     * form's other states, which adding leaves alone.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun `$r8$lambda$GxVgkgq4hyNEDnGDtcVZgeoGhxA`(
        manager: ContactManager?, s1: MutableState<*>?, s2: MutableState<*>?, s3: MutableState<*>?, s4: MutableState<*>?,
        s5: MutableState<*>?, s6: MutableState<*>?, s7: MutableState<*>?, s8: MutableState<*>?,
    ): Any? {
        val alias = s1 as MutableState<String>
        val name = s2 as MutableState<String>
        if (manager!!.contacts.value.any { it.alias == alias.value.trim() }) {
            (s3 as MutableState<String?>).value = alias.value.trim()
            return Unit
        }
        manager.addContact(alias.value.trim(), name.value.trim())
        alias.value = ""
        name.value = ""
        return Unit
    }

    /** Closes the question about the taken alias [s1] and keeps it in the field [s2] to edit. */
    @Suppress("UNCHECKED_CAST")
    fun onContactAction(s1: MutableState<*>, s2: MutableState<*>): Any? {
        (s1 as MutableState<String?>).value = null
        return Unit
    }

    /** Closes the question about the taken alias [s1] and clears the field [s2]. */
    @Suppress("UNCHECKED_CAST")
    fun onContactDismiss(s1: MutableState<*>, s2: MutableState<*>): Any? {
        (s1 as MutableState<String?>).value = null
        (s2 as MutableState<String>).value = ""
        return Unit
    }
}

/** Registers an alias for this wallet; a taken alias is refused with the reason. */
@Composable
fun AliasRegistrationScreen(model: MainViewModel, onBack: () -> Unit) {
    val alias = remember { mutableStateOf("") }
    val result = remember { mutableStateOf<RegisterResult?>(null) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.alias_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(alias.value, { alias.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.contacts_alias)) })
            Button(onClick = { scope.launch { result.value = model.contactManager.registerAlias(alias.value.trim()) } }, modifier = Modifier.fillMaxWidth(),
                enabled = alias.value.isNotBlank()) { Text(stringResource(R.string.alias_register)) }
            result.value?.let {
                if (it.error == null) Text(stringResource(R.string.alias_registered, it.alias))
                else Text(it.error, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
