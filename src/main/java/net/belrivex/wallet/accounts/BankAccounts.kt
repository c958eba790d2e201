package net.belrivex.wallet.accounts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.backend.EmptyResponse
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas
import net.belrivex.wallet.peer.PeerManagerFourCaptureLambdas
import org.json.JSONObject

/** A bank account the wallet knows, as a payto:// URI. */
@Serializable
class KnownBankAccountInfo(val bankAccountId: String, val paytoUri: String, val label: String? = null)

/**
 * The decoded result of the listBankAccounts request.
 */
@Serializable
class KnownBankAccountsResponse(val accounts: List<KnownBankAccountInfo>)

/**
 * The decoded result of the createDepositGroup request; it carries only the new transaction's id.
 */
@Serializable
class DepositResponse(val transactionId: String)

/**
 * Each method pairs a core operation name with the serializer for its result. Failures come back
 * as WalletResponse.Error, because request catches exceptions.
 */
object AccountManager {
    /** The request of a deposit of [amount] to [receiverAccount]. */
    fun depositAction(accounts: List<*>, senderAccount: String, amount: String, receiverAccount: String, json: JSONObject): Any? =
        json.put("depositPaytoUri", receiverAccount).put("amount", amount)

    /**
     * No arguments are sent. The caller must check for Success, since an error reply carries no
     * accounts.
     */
    suspend fun listAccounts(api: WalletBackendApi) = api.request("listBankAccounts", KnownBankAccountsResponse.serializer())

    /**
     * The core answers with an empty result on success. The label is stored as given, and the add
     * screen defaults it to the currency.
     */
    suspend fun addAccount(api: WalletBackendApi, paytoUri: String, label: String) =
        api.request("addBankAccount", EmptyResponse.serializer()) { put("paytoUri", paytoUri).put("label", label) }

    /**
     * The arguments object comes from invoking that object on the fresh JSONObject. The result
     * must be a JSONObject, or the cast throws and request turns it into an error.
     */
    suspend fun deposit(api: WalletBackendApi, paytoUri: String, amount: String) =
        api.request("createDepositGroup", DepositResponse.serializer()) { PeerManagerFourCaptureLambdas(emptyList<Any>(), amount, "", paytoUri, 6)(this) as JSONObject }
}

/** The payto:// URI of an IBAN account. */
fun ibanPayto(iban: String, receiverName: String): String =
    "payto://iban/${iban.replace(" ", "").uppercase()}?receiver-name=${android.net.Uri.encode(receiverName)}"

/** The known bank accounts; one can be added, and each can take a deposit. */
@Composable
fun BankAccountsScreen(model: MainViewModel, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    // Starts empty, so the screen first shows the empty text until the load completes.
    val accounts = remember { mutableStateOf<List<KnownBankAccountInfo>>(emptyList()) }
    // Runs once when the screen enters composition. An error reply leaves the list empty, with no
    // retry.
    LaunchedEffect(Unit) { (AccountManager.listAccounts(model.api) as? WalletResponse.Success)?.let { accounts.value = it.result.accounts } }
    // The selected account and the confirm flag together decide whether the dialog shows.
    val selected = remember { mutableStateOf<KnownBankAccountInfo?>(null) }
    val confirm = remember { mutableStateOf(false) }
    // The argument must be a KnownBankAccountInfo, or the cast throws. Only its paytoUri is passed
    // on to the deposit destination.
    val deposit = { account: Any? -> onNavigate(WalletDestination.Deposit((account as KnownBankAccountInfo).paytoUri), false) }
    // The dialog appears only when an account is selected and confirm is true. Dismissing it
    // clears just the flag, so the last selection stays until another tap replaces it.
    selected.value?.takeIf { confirm.value }?.let { account ->
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            confirmButton = { TextButton(onClick = { confirm.value = false; deposit(account) }) { Text(stringResource(R.string.deposit_button)) } },
            title = { Text(account.label ?: account.paytoUri) },
            text = { Text(account.paytoUri) },
        )
    }
    // onBack is handed to the scaffold's back control.
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.accounts_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding)) {
            // An empty list looks the same whether the load is still running, failed, or returned
            // no accounts.
            if (accounts.value.isEmpty()) Text(stringResource(R.string.accounts_empty), Modifier.padding(16.dp))
            @Suppress("UNCHECKED_CAST")
            LazyColumn(Modifier.weight(1f), content = PeerManagerFourCaptureLambdas(accounts.value, deposit, selected, confirm, 7) as LazyListScope.() -> Unit)
            // The add destination is built with its default arguments.
            Button(onClick = { onNavigate(WalletDestination.AddBankAccount(), false) }, Modifier.fillMaxWidth().padding(16.dp)) {
                Text(stringResource(R.string.accounts_add))
            }
        }
    }
}

/** The [accounts] as list items: a tap selects one and asks ([confirmDeposit]) whether to deposit to it; its button deposits ([onDeposit]). */
@Suppress("UNCHECKED_CAST")
fun bankAccountsItems(accounts: List<*>, onDeposit: (Any?) -> Unit, selectedAccount: MutableState<*>, confirmDeposit: MutableState<*>, scope: LazyListScope): Any? {
    // Elements of any other type are dropped silently. No key is given, so items are identified by
    // position.
    scope.items(accounts.filterIsInstance<KnownBankAccountInfo>()) { account ->
        ListItem(
            headlineContent = { Text(account.label ?: account.paytoUri) },
            supportingContent = { Text(account.paytoUri) },
            trailingContent = { TextButton(onClick = { onDeposit(account) }) { Text(stringResource(R.string.deposit_button)) } },
            modifier = Modifier.clickable { (selectedAccount as MutableState<Any?>).value = account; (confirmDeposit as MutableState<Boolean>).value = true },
        )
    }
    return Unit
}

/** The fields of a new account changed: keeps their three values in their states. */
@Suppress("UNCHECKED_CAST")
fun updateAddAccountFields(iban: MutableState<*>, name: MutableState<*>, label: MutableState<*>, ibanText: String, nameText: String, labelText: String): Any? {
    (iban as MutableState<String>).value = ibanText
    (name as MutableState<String>).value = nameText
    (label as MutableState<String>).value = labelText
    return Unit
}

/** Adds an IBAN account for [currency]; a refused account shows its error through [onShowError]. */
@Composable
fun AddBankAccountScreen(model: MainViewModel, currency: String, onBack: () -> Unit, onShowError: (BelrivexErrorInfo) -> Unit) {
    // The three fields start as an empty IBAN, an empty name and the currency as the label.
    val iban = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val label = remember { mutableStateOf(currency) }
    // update always receives all three values. Each field handler passes its new text and re-reads
    // the other two from their states.
    val update = ScanQrScreenThreeArgLambdas(iban, name, label, 2) as (String, String, String) -> Unit
    // This scope belongs to the composition, so leaving the screen cancels a request that is still
    // pending.
    val scope = rememberCoroutineScope()
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.accounts_add)) }, onBackClick = onBack) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(iban.value, { update(it, name.value, label.value) }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.accounts_iban)) })
            OutlinedTextField(name.value, { update(iban.value, it, label.value) }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.accounts_name)) })
            OutlinedTextField(label.value, { update(iban.value, name.value, it) }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.accounts_label)) })
            Button(onClick = {
                scope.launch {
                    // request maps thrown exceptions to Error, so these two branches cover every
                    // reply. Only Success leaves the screen.
                    when (val added = AccountManager.addAccount(model.api, ibanPayto(iban.value, name.value), label.value)) {
                        is WalletResponse.Success -> onBack()
                        is WalletResponse.Error -> onShowError(added.error)
                    }
                }
            }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.accounts_save)) }
        }
    }
}

/** Re-runs [AddBankAccountScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun addBankAccountScreenRecompose(model: MainViewModel, currency: String, onBack: Function0<*>, onShowError: Function1<*, *>, flags: Int, composer: Composer, changed: Int): Any? {
    // Re-invokes the screen with the captured arguments through the composer. The two callbacks
    // must have the screen's function types, or the casts throw when called.
    composer.recompose(flags) { AddBankAccountScreen(model, currency, onBack as () -> Unit, onShowError as (BelrivexErrorInfo) -> Unit) }
    return Unit
}

/** The bank-account screens' callbacks where their caller gives none: they do nothing. */
fun ignoreBankAccount(info: KnownBankAccountInfo): Any? = Unit

fun ignoreBankAccountError(error: BelrivexErrorInfo): Any? = Unit

/**
 * Four more handlers of the same kind, each ignoring the account it receives.
 */
object ComposableSingletonsBankAccountsScreenKt {
    fun ignoreAccount1(info: KnownBankAccountInfo): Any? = Unit
    fun ignoreAccount2(info: KnownBankAccountInfo): Any? = Unit
    fun ignoreAccount3(info: KnownBankAccountInfo): Any? = Unit
    fun ignoreAccount4(info: KnownBankAccountInfo): Any? = Unit
}
