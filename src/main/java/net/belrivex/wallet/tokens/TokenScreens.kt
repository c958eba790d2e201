/*
 * Lists the wallet's discount and subscription tokens in a two-page pager, one page per
 * TokenViewMode. TokenManager keeps the latest successful listTokens response in a StateFlow,
 * which starts as null. TokenListScreen collects that flow, starts a load, and derives one list
 * wrapper per kind. tokenListPage shows nothing until a response has arrived, and then picks the
 * wrapper by the page's mode. Each of the two wrapper types goes through its own holder selector,
 * 7 or 8, and both end in the same TokenList.
 */
package net.belrivex.wallet.tokens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ListItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import net.belrivex.common.Timestamp
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.MessengerDestinationsAndTokenPages
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas

/** The tokens list's pages, in the pager's order. */
enum class TokenViewMode(val label: Int) { DISCOUNTS(R.string.tokens_discounts), SUBSCRIPTIONS(R.string.tokens_subscriptions) }

/** A token a merchant gave: a discount or a subscription, [count] times, until [validUntil]. */
@Serializable
class TokenInfo(val name: String, val merchant: String = "", val count: Int = 1, val validUntil: Timestamp? = null)

/**
 * Both lists default to empty, so a missing key decodes to an empty list rather than failing.
 */
@Serializable
class TokensResponse(val discounts: List<TokenInfo> = emptyList(), val subscriptions: List<TokenInfo> = emptyList())

/**
 * The two wrappers hold the same data but are distinct types, so each page gets its own typed
 * composable.
 */
class DiscountListDetail(val tokens: List<TokenInfo>)
class SubscriptionListDetail(val tokens: List<TokenInfo>)

/** The wallet's tokens, as the core reports them. */
class TokenManager(private val api: WalletBackendApi, private val scope: CoroutineScope) {
    /**
     * The value is null until the first successful load, and it stays unchanged when a later
     * request fails.
     */
    private val mTokens = MutableStateFlow<TokensResponse?>(null)
    val tokens: StateFlow<TokensResponse?> = mTokens

    /**
     * A non-Success response is dropped. The launched Job is returned, and the caller in
     * TokenListScreen ignores it.
     */
    fun loadTokens() = scope.launch {
        (api.request("listTokens", TokensResponse.serializer()) as? WalletResponse.Success)?.let { mTokens.value = it.result }
    }
}

/** The discount and subscription tokens, one page each, starting at [mode]. */
@Composable
fun TokenListScreen(model: MainViewModel, mode: TokenViewMode, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    val tokens = model.tokenManager.tokens.collectAsState()
    LaunchedEffect(Unit) { model.tokenManager.loadTokens() }
    // Each wrapper is recomputed only when the collected response changes, and it is null while no
    // response exists.
    val discounts = remember { derivedStateOf { tokens.value?.let { DiscountListDetail(it.discounts) } } }
    val subscriptions = remember { derivedStateOf { tokens.value?.let { SubscriptionListDetail(it.subscriptions) } } }
    // The pager starts on the mode's ordinal and has one page per TokenViewMode entry.
    val pager = rememberPagerState(mode.ordinal) { TokenViewMode.entries.size }
    val scope = rememberCoroutineScope()
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.tokens_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding)) {
            TabRow(pager.currentPage) {
                TokenViewMode.entries.forEach { page ->
                    Tab(pager.currentPage == page.ordinal, { scope.launch { pager.animateScrollToPage(page.ordinal) } }, text = { Text(stringResource(page.label)) })
                }
            }
            @Suppress("UNCHECKED_CAST")
            HorizontalPager(
                pager, Modifier.fillMaxSize(),
                pageContent = MessengerDestinationsAndTokenPages(TokenViewMode.entries, mode, discounts, subscriptions, tokens, 2)
                    as @Composable PagerScope.(Int) -> Unit,
            )
        }
    }
}

/** Re-runs [TokenListScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun tokenListScreenRecompose(model: MainViewModel, mode: TokenViewMode, onNavigate: Function2<*, *, *>, onBack: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { TokenListScreen(model, mode, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit) }
    return Unit
}

/** One page of [modes]: the [discounts] or the [subscriptions], once [tokens] has them. */
fun tokenListPage(modes: List<*>, mode: TokenViewMode, discounts: State<*>, subscriptions: State<*>, tokens: State<*>, scope: PagerScope, page: Int, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // A null response leaves the page empty, even if a derived state were non-null.
        if (tokens.value == null) return@compose
        // Only DISCOUNTS takes the first branch; every other mode shows the subscriptions.
        when (modes[page]) {
            TokenViewMode.DISCOUNTS -> (discounts.value as DiscountListDetail?)?.let { (ScanQrScreenOneValueRecomposeLambdas(it, 0, 7) as @Composable () -> Unit)() }
            else -> (subscriptions.value as SubscriptionListDetail?)?.let { (ScanQrScreenOneValueRecomposeLambdas(it, 0, 8) as @Composable () -> Unit)() }
        }
    }
    return Unit
}

object TokenListScreenKt {
    @Composable
    fun DiscountList(detail: DiscountListDetail) = TokenList(detail.tokens)

    @Composable
    fun SubscriptionList(detail: SubscriptionListDetail) = TokenList(detail.tokens)

    fun discountListRecompose(detail: DiscountListDetail, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { DiscountList(detail) }
        return Unit
    }

    fun subscriptionListRecompose(detail: SubscriptionListDetail, flags: Int, composer: Composer, changed: Int): Any? {
        composer.recompose(flags) { SubscriptionList(detail) }
        return Unit
    }

    @Composable
    private fun TokenList(tokens: List<TokenInfo>) {
        val context = LocalContext.current
        // An empty list shows the empty text, followed by an empty LazyColumn.
        if (tokens.isEmpty()) Text(stringResource(R.string.tokens_empty), Modifier.padding(16.dp))
        LazyColumn {
            items(tokens) { token ->
                ListItem(
                    headlineContent = { Text(token.name) },
                    overlineContent = { Text(token.merchant) },
                    supportingContent = token.validUntil?.let { until ->
                        { Text(stringResource(R.string.tokens_valid_until, android.text.format.DateUtils.formatDateTime(context, until.ms, android.text.format.DateUtils.FORMAT_SHOW_DATE))) }
                    },
                    trailingContent = { Text("× ${token.count}") },
                )
            }
        }
    }
}
