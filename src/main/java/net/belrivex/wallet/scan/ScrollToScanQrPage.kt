/*
 * Animates the pager to the scan page, using the ScanTab ordinal as page index.
 */
package net.belrivex.wallet.scan

import androidx.compose.foundation.pager.PagerState

/** Switches to tab [ScanTab.SCAN_QR]. */
internal suspend fun scrollToScanQrPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(ScanTab.SCAN_QR.ordinal)
}
