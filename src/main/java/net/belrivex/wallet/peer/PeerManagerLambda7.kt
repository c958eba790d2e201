package net.belrivex.wallet.peer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import android.content.Context
import io.ktor.client.request.HttpRequestData
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlin.jvm.internal.Ref
import net.belrivex.common.Amount
import net.belrivex.common.Timestamp
import net.belrivex.wallet.accounts.AccountManager
import net.belrivex.wallet.accounts.bankAccountsItems
import net.belrivex.wallet.balances.BalanceItem
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.contacts.aliasRegistrationAction
import net.belrivex.wallet.exchanges.ExchangeManager
import net.belrivex.wallet.exchanges.addExchangeAction
import net.belrivex.wallet.mailbox.MailboxConfiguration
import net.belrivex.wallet.mailbox.MailboxManager
import net.belrivex.wallet.mailbox.mailboxItems
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.main.openBalanceDetails
import net.belrivex.wallet.payment.TemplateParams
import net.belrivex.wallet.payment.payTemplateAction
import net.belrivex.wallet.withdraw.WithdrawManager
import net.belrivex.wallet.withdraw.WithdrawalDetailsForAmount
import okio.BufferedSource
import org.json.JSONObject

/**
 * Runs one of several lambda bodies, chosen by [classId], with up to four captured values.
 */
class PeerManagerLambda7 : (Any?) -> Any? {
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    override fun invoke(value: Any?): Any? {
        // classId picks the body. Each branch casts first..fourth and value to its own types, so a
        // capture that doesn't fit the chosen id throws ClassCastException.
        when (classId) {
            0 -> {
                return PeerManager.handleScopeAmountTimestamp(
                    first as ScopeInfo,
                    second as Amount,
                    third as String,
                    fourth as Timestamp,
                    value as JSONObject,
                )
            }

            5 -> {
                val rc = first as Ref.IntRef
                val channel = second as BufferedSource
                val request = third as HttpRequestData
                val coroutineContext = fourth as CoroutineContext
                val it = value as ByteBuffer
                try {
                    // rc receives the byte count read. It is -1 at end of stream.
                    rc.element = channel.read(it)
                    return Unit
                } catch (cause: Throwable) {
                    // a cancelled job takes precedence over the read failure
                    val cancellationException = runCatching { coroutineContext.job.getCancellationException() }.getOrNull()
                    throw if (cancellationException != null) {
                        cancellationException
                    } else {
                        // A socket timeout is rethrown as Ktor's SocketTimeoutException, carrying
                        // the request.
                        if (cause is SocketTimeoutException) {
                            io.ktor.client.plugins.SocketTimeoutException(request, cause)
                        } else {
                            cause
                        }
                    }
                }
            }

            6 -> {
                val accounts = first as List<*>
                val amount = second as String
                val senderAccount = third as String
                val receiverAccount = fourth as String
                val amountItem = value as JSONObject
                // Captured second and third are passed in swapped order: senderAccount before
                // amount.
                return AccountManager.depositAction(
                    accounts,
                    senderAccount,
                    amount,
                    receiverAccount,
                    amountItem,
                )
            }

            7 -> {
                val accounts = first as List<*>
                val changeVisibility = second as (Any?) -> Unit
                val selectedAccount = third as MutableState<*>
                val showTosDialog = fourth as MutableState<*>
                val amountItem = value as LazyListScope
                return bankAccountsItems(
                    accounts,
                    changeVisibility,
                    selectedAccount,
                    showTosDialog,
                    amountItem,
                )
            }

            8 -> {
                val aliasRegistration = first as MainViewModel
                val changeLoading = second as MailboxConfiguration
                val alias = third as MutableState<String>
                val error = fourth as MutableState<String?>
                val fragmentManager = value as String
                return aliasRegistrationAction(
                    aliasRegistration,
                    changeLoading,
                    alias,
                    error,
                    fragmentManager,
                )
            }

            9 -> {
                val exchanges = first as ExchangeManager
                val mailboxConfiguration = second as MutableState<String?>
                val statusBarScrim = third as MutableState<Boolean>
                val bitmap = fourth as MutableState<Boolean>
                val uri = value as String
                return addExchangeAction(
                    exchanges,
                    mailboxConfiguration,
                    statusBarScrim,
                    bitmap,
                    uri,
                )
            }

            10 -> {
                val entries = first as List<*>
                val manager = second as MailboxManager
                val alias = third as (Any?, MailboxConfiguration) -> Unit
                val error = fourth as (String) -> Unit
                val amountItem = value as LazyListScope
                return mailboxItems(
                    entries,
                    manager,
                    alias,
                    error,
                    amountItem,
                )
            }

            11 -> {
                val viewModel = first as MainViewModel
                val context = second as Context
                val alias = third as (String) -> Unit
                val onShowDetails = fourth as (BalanceItem, ScopeInfo) -> Unit
                val amountItem = value as BalanceItem
                return openBalanceDetails(
                    viewModel,
                    context,
                    alias,
                    onShowDetails,
                    amountItem,
                )
            }

            12 -> {
                val templateParams = first as CoroutineScope
                val aliasRegistration = second as MainViewModel
                val alias = third as String
                val error = fourth as (String, TemplateParams) -> Unit
                val amountItem = value as TemplateParams
                // Captured third (alias) goes before second (the MainViewModel).
                return payTemplateAction(
                    templateParams,
                    alias,
                    aliasRegistration,
                    error,
                    amountItem,
                )
            }

            13 -> {
                val options = first as List<ExpirationOption>
                val expirationSelection = second as ExpirationOption
                val onSelect = third as (ExpirationOption) -> Unit
                val amountItem = fourth as (ExpirationOption) -> Unit
                val success = value as LazyListScope
                return expirationOptions(
                    options,
                    expirationSelection,
                    onSelect,
                    amountItem,
                    success,
                )
            }

            14 -> {
                val expirationSelection = first as String
                val exchangeBaseUrl = second as Amount
                val context = third as String
                val amountItem = fourth as Timestamp
                val deferred = value as JSONObject
                // Captured third is passed first and captured first third. Argument order differs
                // from field order.
                return PeerManager.createPeerRequest(
                    context,
                    exchangeBaseUrl,
                    expirationSelection,
                    amountItem,
                    deferred,
                )
            }

            else -> {
                // Every classId above 14, and any negative one, lands here.
                val expirationSelection = first as Int?
                val exchangeBaseUrl = second as WithdrawalDetailsForAmount
                val context = third as String
                val amountItem = fourth as String
                val deferred = value as JSONObject
                return WithdrawManager.withdrawAmountAction(
                    expirationSelection,
                    exchangeBaseUrl,
                    context,
                    amountItem,
                    deferred,
                )
            }
        }
    }

    /**
     * This constructor always builds classId 14. Arguments bind to fields by name, so the first
     * argument becomes third, not first.
     */
    constructor(
        third: String?,
        second: Amount?,
        first: String?,
        fourth: Timestamp?,
    ) {
        classId = 14
        this.third = third
        this.second = second
        this.first = first
        this.fourth = fourth
    }

    /**
     * General form: the captures are given in field order and classId comes last.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        classId: Int,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Here third is taken last and must be a String or null. Each argument is still stored into
     * the field of the same name.
     */
    constructor(
        classId: Int,
        first: Any?,
        second: Any?,
        fourth: Any?,
        third: String?,
    ) {
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }
}
