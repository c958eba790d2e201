/*
 * Builds a link aggregate from the found strings and sets the loading flag around the suspend
 * call, so observers of the shared state see loading only while the build runs.
 */
package net.belrivex.wallet.scan

import androidx.compose.runtime.MutableState
import net.belrivex.wallet.link.MultiUriAggregate
import net.belrivex.wallet.link.OwnUriTracker
import net.belrivex.wallet.link.PaymentPreviewer
import net.belrivex.wallet.link.buildAggregate

internal suspend fun loadEnterLinkAggregate(
    found: List<String>,
    previewer: PaymentPreviewer,
    ownUriChecker: OwnUriTracker,
    loading: MutableState<Boolean>,
    aggregate: MutableState<MultiUriAggregate?>,
) {
    // The flag is raised before the build so the suspend call's duration shows as loading.
    loading.value = true
    aggregate.value = buildAggregate(found, previewer, ownUriChecker)
    loading.value = false
}
