/*
 * Maps a list index to the key of the item at that position.
 */
package net.belrivex.wallet.transactions

@Suppress("ClassNaming")
class TransactionsItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {

    /**
     * An index outside items throws from List.get.
     */
    override operator fun invoke(p0: Int): Any? =
        key.invoke(items.get(p0))
}
