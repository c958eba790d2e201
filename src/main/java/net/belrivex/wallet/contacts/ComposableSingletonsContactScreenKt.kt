package net.belrivex.wallet.contacts

/** The contact screen's fixed callbacks. */
object ComposableSingletonsContactScreenKt {
    /** The default contact-entry callback: with no screen to hand the entry's texts to, nothing to do. */
    fun onContactEntry(p1: String?, p2: String?, p3: String?, p4: String?, p5: String?): Any? = Unit
}
