package net.belrivex.wallet

import kotlinx.serialization.Serializable
import net.belrivex.wallet.scan.ScanTab
import net.belrivex.wallet.tokens.TokenViewMode

/** The app's navigation routes. */
@Serializable
sealed interface WalletDestination {
    @Serializable
    object Main : WalletDestination

    @Serializable
    object Transactions : WalletDestination

    @Serializable
    object Settings : WalletDestination

    @Serializable
    object Exchanges : WalletDestination

    @Serializable
    object Contacts : WalletDestination

    @Serializable
    object AliasRegistration : WalletDestination

    @Serializable
    object Mailbox : WalletDestination

    /** The donation statement of [year]; empty for the latest. */
    @Serializable
    class DonauStatement(val year: String = "") : WalletDestination

    @Serializable
    object PerformanceStats : WalletDestination

    @Serializable
    class PromptPayment(val uri: String) : WalletDestination

    @Serializable
    class PayTemplate(val uri: String) : WalletDestination

    @Serializable
    class PromptWithdraw(val currency: String? = null) : WalletDestination

    @Serializable
    class TransferDetails(val transactionId: String) : WalletDestination

    @Serializable
    object BankAccounts : WalletDestination

    @Serializable
    class AddBankAccount(val currency: String = "") : WalletDestination

    /** A payto:// link: a deposit to the bank account that [uri] names. */
    @Serializable
    class PayToUri(val uri: String) : WalletDestination

    /** The exchanges that offer the balance in [currency]. */
    @Serializable
    class ExchangeShopping(val currency: String) : WalletDestination

    /** A deposit to the bank account [paytoUri] (a payto:// URI). */
    @Serializable
    class Deposit(val paytoUri: String) : WalletDestination

    @Serializable
    class Tokens(val mode: TokenViewMode = TokenViewMode.DISCOUNTS) : WalletDestination

    @Serializable
    class TransactionDetail(val transactionId: String) : WalletDestination

    @Serializable
    object OutgoingPush : WalletDestination

    @Serializable
    object OutgoingPull : WalletDestination

    @Serializable
    class ScanQr(val tab: ScanTab = ScanTab.SCAN_QR) : WalletDestination

    /** Opens a payment link: shows the screen for its kind. */
    @Serializable
    class HandleUri(val uri: String) : WalletDestination

    @Serializable
    class IncomingPushCredit(val uri: String) : WalletDestination

    @Serializable
    class IncomingPullDebit(val uri: String) : WalletDestination

    /** A messenger asks for a payment; [direction] is PAY_PUSH or PAY_PULL, [amount] "CUR:VALUE". */
    @Serializable
    class ComposeSend(
        val direction: String,
        val amount: String?,
        val summary: String?,
        val recipientHint: String?,
        val isGroup: Boolean,
        val senderAppName: String?,
        val avatarUri: String?,
        val returnUri: String,
        val correlationId: String,
    ) : WalletDestination

    @Serializable
    class ComposeRefund(val paymentUri: String, val returnUri: String, val correlationId: String) : WalletDestination

    @Serializable
    class ComposeAbort(
        val uris: List<String>,
        val reason: String?,
        val recipientHint: String?,
        val isGroup: Boolean,
        val returnUri: String,
        val correlationId: String,
    ) : WalletDestination
}
