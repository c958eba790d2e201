/*
 * Builds a CheckPeerPullCreditResult from a backend response when invoked as a suspend callback,
 * storing it in the shared Ref holder and adding the exchange's terms-of-service status to the
 * response fields.
 */
package net.belrivex.wallet.peer

import kotlin.jvm.internal.Ref
import net.belrivex.wallet.exchanges.ExchangeItem

internal class CheckPeerPullCreditResultSetter(
    private val res: Ref.ObjectRef<CheckPeerPullCreditResult>,
    private val exchange: ExchangeItem,
) : suspend (CheckPeerPullCreditResponse) -> Unit {
    override suspend fun invoke(response: CheckPeerPullCreditResponse) {
        // Each call replaces the held value, so the holder keeps only the latest response.
        res.element = CheckPeerPullCreditResult(
            exchangeBaseUrl = response.exchangeBaseUrl,
            amountRaw = response.amountRaw,
            amountEffective = response.amountEffective,
            tosStatus = exchange.tosStatus,
        )
    }
}
