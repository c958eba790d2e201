package net.belrivex.wallet.link

/** The `status` in the Belrivex-return handback. */
internal enum class ReturnStatus(val wireValue: String) {
    /**
     * wireValue is sent verbatim as `status`, and renaming the constant does not change the wire.
     */
    READY("ready"),
    CANCELLED("cancelled"),
}
