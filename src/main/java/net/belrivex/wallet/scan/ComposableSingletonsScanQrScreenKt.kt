/*
 * Supplies fixed composable lambdas for the QR scan screen's title, tab labels, icons and button
 * texts. Each value is built once, so callers get the same instance on every recomposition. Text
 * is read through stringResource when composed, so it follows the current resources.
 */
package net.belrivex.wallet.scan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import net.belrivex.wallet.compose.compose
import androidx.compose.ui.res.stringResource
import net.belrivex.wallet.R

// Shared, state-free composable lambdas used by the QR scan screen.
internal object ComposableSingletonsScanQrScreenKt {

    internal val titleText: @Composable () -> Unit = {
        Text(stringResource(R.string.scan_qr_title))
    }

    internal val scanQrTabText: @Composable () -> Unit = {
        Text(stringResource(R.string.scan_qr_tab))
    }

    internal val enterLinkTabText: @Composable () -> Unit = {
        Text(stringResource(R.string.enter_link_tab))
    }

    /**
     * Icon's second argument is the content description for accessibility services, not visible
     * text.
     */
    internal val galleryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Image, stringResource(R.string.scan_from_gallery))
    }

    /**
     * The RowScope receiver lets this lambda fill row-scoped content slots, such as a button's
     * content.
     */
    internal val grantPermissionLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.grant_permission))
    }

    internal val enterUriLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.enter_uri_label))
    }

    internal val enterUriPlaceholder: @Composable () -> Unit = {
        Text(stringResource(R.string.enter_uri_prefix))
    }

    /**
     * As with the gallery icon, the string is only the content description.
     */
    internal val pasteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ContentPaste, stringResource(R.string.paste))
    }

    internal val openLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.open))
    }

    // Intentionally renders nothing.
    internal val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Matches the RowScope shape of the other button labels.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    fun titleContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, titleText)
    fun scanQrTabContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, scanQrTabText)
    fun enterLinkTabContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, enterLinkTabText)
    fun galleryIconContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, galleryIcon)
    fun enterUriLabelContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, enterUriLabel)
    fun enterUriPlaceholderContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, enterUriPlaceholder)
    fun pasteIconContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, pasteIcon)
    fun emptyContentComposable(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, emptyContent)
}
