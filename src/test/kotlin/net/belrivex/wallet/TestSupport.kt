package net.belrivex.wallet

import java.io.File
import net.belrivex.wallet.core.WalletCore

/** Points the wallet core of the next app start at a preload file holding [json]. */
fun preload(json: String) {
    val file = File.createTempFile("preload", ".json").apply { deleteOnExit(); writeText(json) }
    System.setProperty(WalletCore.PRELOAD_PROPERTY, file.path)
}
