/*
 * Shows a two-page screen: one page reads a QR code from the camera or a gallery picture, and the
 * other takes typed or pasted links and sums them up. ScanQrScreen builds the pager, with its
 * start page taken from the tab argument, and hands the scaffold body to a holder object.
 * scanQrScreenPagerContent draws the tab row and the pager and sends each found link through
 * linkDestination, falling back to HandleUri. scanQrPagerPage maps a page index to a ScanTab by
 * position, so the enum order must stay equal to the page order. The Composer-taking functions
 * wrap composable bodies and return Unit as Any?, matching the Any?-returning invoke of the holder
 * classes.
 */
package net.belrivex.wallet.scan

import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import net.belrivex.lib.android.qr.QrCameraAnalyzer
import net.belrivex.lib.android.qr.decodeQrCode
import net.belrivex.wallet.R
import net.belrivex.wallet.WalletDestination
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.link.MultiUriAggregate
import net.belrivex.wallet.link.OwnUriTracker
import net.belrivex.wallet.link.linkDestination
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ComposableSingletonsScanQrScreenKt as Singletons

/** The scan screen's tabs, in the order of the pager's pages. */
enum class ScanTab { SCAN_QR, ENTER_LINK }

/** Scans a QR code (camera or a picture) or takes typed and pasted links, and opens them. */
@Composable
fun ScanQrScreen(model: MainViewModel, tab: ScanTab, onNavigate: (WalletDestination, Boolean) -> Unit, onBack: () -> Unit) {
    // The start page is the tab's ordinal, so ENTER_LINK opens on page 1 of 2. The page count is
    // the number of ScanTab entries, so adding an enum value also adds a page.
    val pagerState = rememberPagerState(tab.ordinal) { ScanTab.entries.size }
    // The body is a holder built from the pager state, the navigate callback, the model and
    // selector 0. It is cast to the padding-taking composable type the scaffold expects.
    GlobalScaffold(
        model = model, modifier = Modifier.fillMaxSize(), title = Singletons.titleText, onBackClick = onBack,
        content = ScanQrScreenThreeArgLambdas(pagerState, onNavigate, model, 0) as @Composable (PaddingValues) -> Unit,
    )
}

/** Re-runs [ScanQrScreen] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun scanQrScreenRecompose(model: MainViewModel, tab: ScanTab, onNavigate: Function2<*, *, *>, onBack: Function0<*>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) {
        // The erased Function2 and Function0 are cast back to typed lambdas. Only their arity is
        // checked here, and a wrong parameter type would fail when the lambda runs.
        ScanQrScreen(model, tab, onNavigate as (WalletDestination, Boolean) -> Unit, onBack as () -> Unit)
    }
    return Unit
}

/** The tab row and the pages; a scanned link opens its screen. */
@Suppress("UNCHECKED_CAST")
fun scanQrScreenPagerContent(pagerState: PagerState, navigate: Function2<*, *, *>, model: MainViewModel, padding: PaddingValues, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // Scrolling the pager suspends, but a tab's onClick is not a coroutine, so clicks launch
        // into this scope, which is tied to the composition.
        val scope = rememberCoroutineScope()
        val onNavigate = navigate as (WalletDestination, Boolean) -> Unit
        Column(Modifier.padding(padding)) {
            TabRow(pagerState.currentPage) {
                // Each tab is selected when the pager's current page equals that tab's ordinal, so
                // the highlight also follows swipes and not only clicks.
                Tab(pagerState.currentPage == ScanTab.SCAN_QR.ordinal, { scope.launch { scrollToScanQrPage(pagerState) } }, text = Singletons.scanQrTabText)
                Tab(pagerState.currentPage == ScanTab.ENTER_LINK.ordinal, { scope.launch { scrollToEnterLinkPage(pagerState) } }, text = Singletons.enterLinkTabText)
            }
            // A link that linkDestination maps to null still navigates, wrapped as
            // HandleUri(link). false is always passed as the second navigate argument.
            val onLink = { link: String -> onNavigate(linkDestination(link) ?: WalletDestination.HandleUri(link), false) }
            // The scanner is built here, with selectors 0 and 0, so that it captures onLink. It is
            // then handed into the pager's page holder.
            val scanner = ScanQrScreenOneValueRecomposeLambdas(onLink, 0, 0) as @Composable () -> Unit
            HorizontalPager(pagerState, Modifier.fillMaxSize(), pageContent = ScanQrScreenFourArgLambdas(0, scanner, model) as @Composable PagerScope.(Int) -> Unit)
        }
    }
    return Unit
}

/** One page: [content] is the scanner; the other page takes links. */
@Suppress("UNCHECKED_CAST")
fun scanQrPagerPage(content: Function2<Composer, Int, Unit>, model: MainViewModel, scope: PagerScope, page: Int, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        // The page index selects a ScanTab by position: page 0 runs the scanner content and page 1
        // shows EnterLinkPage. An index at or past the number of entries would throw.
        when (ScanTab.entries[page]) {
            ScanTab.SCAN_QR -> (content as @Composable () -> Unit)()
            ScanTab.ENTER_LINK -> EnterLinkPage(model)
        }
    }
    return Unit
}

/** The camera (with tap to focus and zoom) and a picture from the gallery; a found link goes to [onLink]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun QrScannerTab(onLink: (String) -> Unit) {
    val context = LocalContext.current
    // zoom, analyzer, granted and message are remembered across recompositions. All four except
    // message are shared with the camera content holder below.
    val zoom = remember { mutableFloatStateOf(0f) }
    val analyzer = remember { mutableStateOf<QrCameraAnalyzer?>(null) }
    val granted = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    // The text is resolved here during composition because stringResource cannot be called inside
    // the gallery result callback.
    val noQrCode = stringResource(R.string.scan_no_qr_code)
    val permission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(), QrScannerStateCallbacks(granted, 0) as (Boolean) -> Unit,
    )
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val bitmap = uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
        val link = bitmap?.let(::decodeQrCode)
        // A null uri, which is what a cancelled picker returns, changes nothing. A uri that yields
        // no link shows the no-QR message instead.
        if (link != null) onLink(link) else if (uri != null) message.value = noQrCode
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        (ScanQrScreenFourValueContents(zoom, analyzer, granted, permission, 0) as @Composable () -> Unit)()
        IconButton(onClick = QrScannerLaunchActions(gallery, 0) as () -> Unit, content = Singletons.galleryIcon)
        message.value?.let {
            Text(it)
            // The message and its cancel button show only while message is non-null. The button's
            // action holder gets the message state with selector 1.
            TextButton(onClick = ScanQrScreenSingleValueActions(message, 1) as () -> Unit, content = Singletons.cancelLabel)
        }
    }
}

/** Links typed or pasted: their summary, and the first usable one to open. */
@Composable
private fun EnterLinkPage(model: MainViewModel) {
    val context = LocalContext.current
    // The !! throws if the system returns no clipboard service.
    val clipboard = context.getSystemService(ClipboardManager::class.java)!!
    // The tracker is built once, from the application context rather than the activity.
    val tracker = remember { OwnUriTracker(context.applicationContext) }
    val scope = rememberCoroutineScope()
    val text = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val aggregate = remember { mutableStateOf<MultiUriAggregate?>(null) }
    val found = remember { mutableStateOf<List<String>>(emptyList()) }
    val notLinks = remember { mutableIntStateOf(0) }
    // The effect restarts on every text change, which cancels its previous run. Coroutines the
    // holder starts in the remembered scope are not cancelled by that restart.
    LaunchedEffect(text.value) {
        ScanQrScreenNineValueActions(text.value, null, scope, loading, aggregate, model.paymentPreviewer, tracker, found, notLinks)()
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            text.value,
            ScanQrScreenValueChangeCallbacks(0, text, null) as (String) -> Unit,
            Modifier.fillMaxWidth(),
            label = Singletons.enterUriLabel,
            placeholder = Singletons.enterUriPlaceholder,
            trailingIcon = {
                @Suppress("UNCHECKED_CAST")
                val paste = ScanQrScreenSingleValueActions(clipboard, 0) as () -> String?
                IconButton(onClick = { paste()?.let { text.value = it } }, content = Singletons.pasteIcon)
            },
        )
        @Suppress("UNCHECKED_CAST")
        (EnterLinkPageContents(loading, 1) as @Composable () -> Unit)()
        // A count of 0 hides the message. For example, 2 shows the not-links text formatted with
        // 2.
        if (notLinks.intValue > 0) {
            @Suppress("UNCHECKED_CAST")
            (EnterLinkPageContents(stringResource(R.string.scan_not_links, notLinks.intValue), 0) as @Composable () -> Unit)()
        }
        // The summary card appears only once an aggregate exists. Its cancel holder gets both the
        // text and aggregate states.
        aggregate.value?.let { summary ->
            val cancel = ScanQrScreenStatePairActions(0, text, aggregate)
            (ScanQrScreenThreeValueRecomposeLambdas(summary, { link: String -> model.openLink(link) }, cancel as Any?, 0, 0) as @Composable () -> Unit)()
        }
    }
}

/** The summary of the entered links, with buttons to open the first usable one or to start over. */
@Composable
fun MultiUriAggregateCard(aggregate: MultiUriAggregate, onOpen: (String) -> Unit, onCancel: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            @Suppress("UNCHECKED_CAST")
            (EnterLinkPageContents(aggregate, 3) as @Composable () -> Unit)()
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Cancel is always offered. The open button appears only when aggregate.open has
                // an entry, and it opens that entry's uri.
                TextButton(onClick = onCancel, content = Singletons.cancelLabel)
                aggregate.open.firstOrNull()?.let { first ->
                    @Suppress("UNCHECKED_CAST")
                    (EnterLinkPageContents({ onOpen(first.uri) }, 2) as @Composable () -> Unit)()
                }
            }
        }
    }
}

/** Re-runs [MultiUriAggregateCard] with the same arguments. */
@Suppress("UNCHECKED_CAST")
fun recomposeMultiUriAggregate(aggregate: MultiUriAggregate, onOpen: Function1<*, *>, onCancel: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    composer.recompose(flags) { MultiUriAggregateCard(aggregate, onOpen as (String) -> Unit, onCancel) }
    return Unit
}

fun scanQrTextContent(text: String, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Text(text) }
    return Unit
}

/** A progress line while the entered links are looked at. */
fun scanQrProgressContent(state: MutableState<*>, composer: Composer, changed: Int): Any? {
    // state is MutableState<*>, so it is compared with true rather than cast. A false, null or
    // non-Boolean value hides the bar.
    composer.compose(changed) { if (state.value == true) androidx.compose.material3.LinearProgressIndicator(Modifier.fillMaxWidth()) }
    return Unit
}

/** The open button. */
fun scanQrOpenButtonContent(action: Function0<Unit>, composer: Composer, changed: Int): Any? {
    composer.compose(changed) { Button(onClick = action, content = Singletons.openLabel) }
    return Unit
}

/** The counts and the total of the entered links. */
fun scanQrAggregateContent(aggregate: MultiUriAggregate, composer: Composer, changed: Int): Any? {
    composer.compose(changed) {
        Text(stringResource(R.string.scan_links_count, aggregate.total))
        // The unavailable and own-link lines appear only for counts above 0. The total line
        // appears only when totalAmount is non-null and is formatted with its toString().
        if (aggregate.unavailable > 0) Text(stringResource(R.string.scan_links_unavailable, aggregate.unavailable))
        if (aggregate.acceptedByMe > 0) Text(stringResource(R.string.scan_links_own, aggregate.acceptedByMe))
        aggregate.totalAmount?.let { Text(stringResource(R.string.scan_links_total, it.toString())) }
    }
    return Unit
}
