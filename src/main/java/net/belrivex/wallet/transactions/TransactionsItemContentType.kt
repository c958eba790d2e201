/*
 * Maps a list index to the content type of the item at that position.
 */
package net.belrivex.wallet.transactions

@Suppress("ClassNaming")
class TransactionsItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {

    /**
     * An index outside items throws from List.get.
     */
    override operator fun invoke(p0: Int): Any? =
        contentType.invoke(items.get(p0))
}
