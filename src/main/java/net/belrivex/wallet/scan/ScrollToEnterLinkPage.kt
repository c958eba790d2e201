/*
 * Animates the pager to the enter-link page, using the ScanTab ordinal as page index.
 */
package net.belrivex.wallet.scan

import androidx.compose.foundation.pager.PagerState

/** Switches to tab [ScanTab.ENTER_LINK]. */
internal suspend fun scrollToEnterLinkPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(ScanTab.ENTER_LINK.ordinal)
}
