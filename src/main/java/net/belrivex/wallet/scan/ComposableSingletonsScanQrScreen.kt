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
internal object `ComposableSingletons$ScanQrScreenKt` {

    internal val `lambda$-2072960568`: @Composable () -> Unit = {
        Text(stringResource(R.string.scan_qr_title))
    }

    internal val `lambda$2008851091`: @Composable () -> Unit = {
        Text(stringResource(R.string.scan_qr_tab))
    }

    internal val `lambda$-870032310`: @Composable () -> Unit = {
        Text(stringResource(R.string.enter_link_tab))
    }

    /**
     * Icon's second argument is the content description for accessibility services, not visible
     * text.
     */
    internal val `lambda$-281314648`: @Composable () -> Unit = {
        Icon(Icons.Default.Image, stringResource(R.string.scan_from_gallery))
    }

    /**
     * The RowScope receiver lets this lambda fill row-scoped content slots, such as a button's
     * content.
     */
    internal val `lambda$-1678472298`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.grant_permission))
    }

    internal val `lambda$1872541408`: @Composable () -> Unit = {
        Text(stringResource(R.string.enter_uri_label))
    }

    internal val `lambda$-229912095`: @Composable () -> Unit = {
        Text(stringResource(R.string.enter_uri_prefix))
    }

    /**
     * As with the gallery icon, the string is only the content description.
     */
    internal val `lambda$798343809`: @Composable () -> Unit = {
        Icon(Icons.Default.ContentPaste, stringResource(R.string.paste))
    }

    internal val `lambda$1781731402`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.open))
    }

    // Intentionally renders nothing.
    internal val `lambda$-1327909455`: @Composable () -> Unit = {
    }

    /**
     * Matches the RowScope shape of the other button labels.
     */
    internal val `lambda$-202544750`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    fun firstContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$-2072960568`)
    fun secondContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$2008851091`)
    fun thirdContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$-870032310`)
    fun fourthContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$-281314648`)
    fun fifthContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$1872541408`)
    fun sixthContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$-229912095`)
    fun seventhContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$798343809`)
    fun eighthContent(composer: Composer?, changed: Int?): Any? = composer!!.compose(changed!!, `lambda$-1327909455`)
}
