package net.belrivex.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.link.BelrivexUriKind
import net.belrivex.wallet.link.BelrivexUriParser
import net.belrivex.wallet.main.MainViewModel

/** The screen that a link of [kind] opens, or null when the wallet has none for it. */
fun destinationForUri(kind: BelrivexUriKind, uri: String): WalletDestination? = when (kind) {
    BelrivexUriKind.PAY_PUSH -> WalletDestination.IncomingPushCredit(uri)
    BelrivexUriKind.PAY_PULL -> WalletDestination.IncomingPullDebit(uri)
    else -> null
}

/** Opens a payment link: goes on to the screen for its kind, or says it can't be opened. */
@Composable
fun HandleUriScreen(
    model: MainViewModel,
    destination: WalletDestination.HandleUri,
    onNavigate: (WalletDestination, Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val target = remember(destination.uri) { destinationForUri(BelrivexUriParser.classify(destination.uri), destination.uri) }
    if (target != null) {
        LaunchedEffect(target) { onNavigate(target, true) }
        return
    }
    GlobalScaffold(model = model, modifier = Modifier.fillMaxSize(), onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.handle_uri_unsupported))
            Text(destination.uri)
            Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.ok)) }
        }
    }
}
