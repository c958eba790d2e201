@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.belrivex.wallet.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.balances.BalanceState
import net.belrivex.wallet.balances.ScopeInfo
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenThreeArgLambdas

/**
 * Runs [content] in this composer with the [changed] flags: the one way the app's plain
 * dispatcher bodies, which get an explicit Composer, enter composition.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.compose(changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, changed)
}

/** Re-runs [content] as the restart of a composable whose call had the changed flags [flags]. */
fun Composer.recompose(flags: Int, content: @Composable () -> Unit) = compose(updateChangedFlags(flags or 1), content)

/** An amount together with the currency scope it was chosen in. */
class AmountScope(val amount: Amount, val scope: ScopeInfo)

/** The app's scaffold: a top bar with a title, where given a back button, and the screen's [actions]. */
@Composable
fun GlobalScaffold(
    model: MainViewModel,
    modifier: Modifier = Modifier,
    topBarTitle: (@Composable () -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    val back = onBackClick ?: onCancel
    val balanceState = model.balanceManager.state.observeAsState(BalanceState.None)
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = topBarTitle ?: title ?: { Text(stringResource(R.string.app_name)) },
                navigationIcon = {
                    if (back != null) IconButton(onClick = back) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                // A plain three-argument lambda: a composable one is a Function2 to Kotlin's casts.
                actions = ScanQrScreenThreeArgLambdas({ s: RowScope, c: Composer, ch: Int -> c.compose(ch) { s.actions() } }, balanceState, model, 4)
                    as @Composable RowScope.() -> Unit,
            )
        },
        content = content,
    )
}

@Composable
fun BelrivexSurface(content: @Composable () -> Unit) {
    MaterialTheme { Surface(content = content) }
}

@Composable
fun LoadingScreen(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
fun WarningLabel(text: String) {
    androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.error)
        Text(text, color = MaterialTheme.colorScheme.error)
    }
}

/** Collects this flow while the lifecycle is at least started. */
@Composable
fun <T> StateFlow<T>.collectAsStateLifecycleAware(): State<T> = collectAsStateWithLifecycle()

/** A contact's picture from [imageUrl] (a file), else a person or group icon. */
@Composable
fun RecipientAvatar(imageUrl: String?, isGroup: Boolean, size: Dp) {
    val bitmap = remember(imageUrl) {
        imageUrl?.let { android.net.Uri.parse(it).path }?.let { android.graphics.BitmapFactory.decodeFile(it) }
    }
    val modifier = Modifier.size(size).clip(CircleShape)
    if (bitmap != null) Image(bitmap.asImageBitmap(), contentDescription = null, modifier = modifier)
    else Icon(if (isGroup) Icons.Default.Group else Icons.Default.Person, contentDescription = null, modifier = modifier)
}

/** A button labelled [buttonText] that copies [content] to the clipboard under the name [label]. */
@Composable
fun CopyToClipboardButton(
    label: String,
    content: String,
    modifier: Modifier = Modifier,
    buttonText: String = stringResource(R.string.transfer_copy),
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
) {
    val context = LocalContext.current
    TextButton(onClick = { copyToClipboard(context, label, content) }, modifier, colors = colors) { Text(buttonText) }
}

/** Copies [content] to the clipboard under the name [label] and says so. */
fun copyToClipboard(context: android.content.Context, label: String, content: String) {
    context.getSystemService(android.content.ClipboardManager::class.java)?.setPrimaryClip(android.content.ClipData.newPlainText(label, content))
    android.widget.Toast.makeText(context, R.string.transfer_copied, android.widget.Toast.LENGTH_SHORT).show()
}

/** Re-runs [CopyToClipboardButton] with the same arguments. */
fun copyToClipboardButtonRecompose(
    label: String, content: String, modifier: Modifier, buttonText: String, colors: ButtonColors,
    changedFlags: Int, defaultFlags: Int, composer: Composer, changed: Int,
): Any? {
    composer.recompose(changedFlags) { CopyToClipboardButton(label, content, modifier, buttonText, colors) }
    return Unit
}
