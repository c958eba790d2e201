/*
 * Answers null for any argument; Void? allows no other value.
 */
package net.belrivex.wallet.transactions

@Suppress("ClassNaming")
object TransactionsNoContentType : Function1<Any?, Void?> {
    override fun invoke(p0: Any?): Void? = null
}
