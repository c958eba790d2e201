/*
 * Bundles a classId with up to four captured values and, when invoked with one argument, runs the
 * body that classId selects: peer-payment JSON request builders, a blocking read from a byte
 * source, and account, alias, exchange, mailbox, balance, template, expiration and withdrawal
 * actions. Each body casts the captures and the argument to its own types, passes them to a
 * function elsewhere and returns that function's result. The three constructors differ only in
 * parameter order and in whether classId is given, and each stores every value in the field of the
 * same name. PeerManager builds id 0 for push-debit requests and id 14 for pull-credit requests,
 * then invokes the instance on the request JSONObject.
 */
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
class PeerManagerFourCaptureLambdas : (Any?) -> Any? {
    /**
     * Fixed at construction. Ids 1 through 4 have no branch of their own, so they also reach the
     * withdrawal branch.
     */
    val classId: Int
    /**
     * The captures are untyped, so a capture that does not fit its id is only detected when invoke
     * runs.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    override fun invoke(value: Any?): Any? {
        // classId picks the body. Each branch casts first..fourth and value to its own types, so a
        // capture that doesn't fit the chosen id throws ClassCastException.
        when (classId) {
            0 -> {
                // pushDebit builds this id through the general constructor and casts the returned
                // value back to JSONObject, because the builder yields the same object after its
                // put calls.
                return PeerManager.initiatePeerPushDebitRequest(
                    first as ScopeInfo,
                    second as Amount,
                    third as String,
                    fourth as Timestamp,
                    value as JSONObject,
                )
            }

            // Id 5 reads bytes from the captured BufferedSource into the ByteBuffer given as the
            // argument.
            5 -> {
                val rc = first as Ref.IntRef
                val channel = second as BufferedSource
                val request = third as HttpRequestData
                val coroutineContext = fourth as CoroutineContext
                val buffer = value as ByteBuffer
                try {
                    // rc receives the byte count read. It is -1 at end of stream.
                    rc.element = channel.read(buffer)
                    // The read result reaches the caller only through rc, never through this
                    // return value.
                    return Unit
                } catch (cause: Throwable) {
                    // a cancelled job takes precedence over the read failure
                    val cancellationException = runCatching { coroutineContext.job.getCancellationException() }.getOrNull()
                    // If the context has no Job, coroutineContext.job throws, and runCatching
                    // turns that into null, so the read failure itself is handled below.
                    throw if (cancellationException != null) {
                        cancellationException
                    } else {
                        // A socket timeout is rethrown as Ktor's SocketTimeoutException, carrying
                        // the request.
                        if (cause is SocketTimeoutException) {
                            // The Ktor exception is written with its full name because
                            // java.net.SocketTimeoutException is imported. The original timeout is
                            // kept as its cause.
                            io.ktor.client.plugins.SocketTimeoutException(request, cause)
                        } else {
                            // Any other failure is rethrown unchanged.
                            cause
                        }
                    }
                }
            }

            // Id 6 builds a deposit request from an account list and three strings, and it writes
            // into the JSONObject given as the argument.
            6 -> {
                val accounts = first as List<*>
                val amount = second as String
                val senderAccount = third as String
                val receiverAccount = fourth as String
                val json = value as JSONObject
                // Captured second and third are passed in swapped order: senderAccount before
                // amount.
                return AccountManager.depositAction(
                    accounts,
                    senderAccount,
                    amount,
                    receiverAccount,
                    json,
                )
            }

            // Id 7 adds the bank-account rows to the LazyListScope that is passed as the argument.
            7 -> {
                val accounts = first as List<*>
                val changeVisibility = second as (Any?) -> Unit
                val selectedAccount = third as MutableState<*>
                val showTosDialog = fourth as MutableState<*>
                val scope = value as LazyListScope
                return bankAccountsItems(
                    accounts,
                    changeVisibility,
                    selectedAccount,
                    showTosDialog,
                    scope,
                )
            }

            // Id 8 hands the entered alias text, which arrives as the argument, to the alias
            // registration action together with the captured model, configuration and the two
            // states.
            8 -> {
                val model = first as MainViewModel
                val config = second as MailboxConfiguration
                // Generic arguments are erased, so this cast only checks for MutableState. A value
                // of the wrong type would fail later, where it is read.
                val alias = third as MutableState<String>
                val error = fourth as MutableState<String?>
                val aliasInput = value as String
                return aliasRegistrationAction(
                    model,
                    config,
                    alias,
                    error,
                    aliasInput,
                )
            }

            // Id 9 passes the entered exchange URI, which arrives as the argument, to the
            // add-exchange action together with three captured states.
            9 -> {
                val exchanges = first as ExchangeManager
                val error = second as MutableState<String?>
                val adding = third as MutableState<Boolean>
                val busy = fourth as MutableState<Boolean>
                val uri = value as String
                return addExchangeAction(
                    exchanges,
                    error,
                    adding,
                    busy,
                    uri,
                )
            }

            // Id 10 adds the mailbox rows to the LazyListScope that is passed as the argument.
            10 -> {
                val entries = first as List<*>
                val manager = second as MailboxManager
                // Function parameter types are erased, so this cast does not check the callback's
                // parameter or return types.
                val onSelect = third as (Any?, MailboxConfiguration) -> Unit
                val onOpenLink = fourth as (String) -> Unit
                val scope = value as LazyListScope
                return mailboxItems(
                    entries,
                    manager,
                    onSelect,
                    onOpenLink,
                    scope,
                )
            }

            // Id 11 opens the details of the BalanceItem given as the argument.
            11 -> {
                val viewModel = first as MainViewModel
                val context = second as Context
                val showMessage = third as (String) -> Unit
                val onShowDetails = fourth as (BalanceItem, ScopeInfo) -> Unit
                val item = value as BalanceItem
                return openBalanceDetails(
                    viewModel,
                    context,
                    showMessage,
                    onShowDetails,
                    item,
                )
            }

            // Id 12 starts a template payment for the TemplateParams given as the argument.
            12 -> {
                val scope = first as CoroutineScope
                val model = second as MainViewModel
                val uri = third as String
                val onOrder = fourth as (String, TemplateParams) -> Unit
                val params = value as TemplateParams
                // Captured third (uri) goes before second (the MainViewModel).
                return payTemplateAction(
                    scope,
                    uri,
                    model,
                    onOrder,
                    params,
                )
            }

            // Id 13 lists the expiration options into the LazyListScope, marking the captured
            // selected option.
            13 -> {
                val options = first as List<ExpirationOption>
                val selected = second as ExpirationOption
                val onSelect = third as (ExpirationOption) -> Unit
                val afterSelect = fourth as (ExpirationOption) -> Unit
                val scope = value as LazyListScope
                return expirationOptions(
                    options,
                    selected,
                    onSelect,
                    afterSelect,
                    scope,
                )
            }

            // Worked example: pullCredit calls the four-argument constructor with
            // (exchangeBaseUrl, amount, summary, expiration). That stores the URL in third and the
            // summary in first, so the URL reaches the request builder's first parameter and the
            // summary its third.
            14 -> {
                val summary = first as String
                val amount = second as Amount
                val exchangeBaseUrl = third as String
                val expiration = fourth as Timestamp
                val json = value as JSONObject
                // Captured third is passed first and captured first third. Argument order differs
                // from field order.
                return PeerManager.initiatePeerPullCreditRequest(
                    exchangeBaseUrl,
                    amount,
                    summary,
                    expiration,
                    json,
                )
            }

            else -> {
                // Every classId above 14, and any negative one, lands here.
                val number = first as Int?
                val details = second as WithdrawalDetailsForAmount
                // The number may be null, because first is cast to Int? here.
                val firstText = third as String
                val secondText = fourth as String
                val json = value as JSONObject
                return WithdrawManager.withdrawAmountAction(
                    number,
                    details,
                    firstText,
                    secondText,
                    json,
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
        // There is no classId parameter, so anything built this way takes the pull-credit branch.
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
        // Used by pushDebit with classId 0. Any id can be built this way.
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
        // third has the type String?, so this form fits only ids whose third capture is a String
        // or null.
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }
}
