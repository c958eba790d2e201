package net.belrivex.wallet.link

/**
 * Listing WRAP_HOST as accepted lets unwrap() recognise links made by wrap().
 */
object BelrivexLinkHosts {
    /** Host für wrap(). */
    const val WRAP_HOST = "link-host.example"

    /** Akzeptierte Hosts für `BelrivexHttpsLink.unwrap()`. */
    val ACCEPTED_HOSTS: List<String> = listOf(
        "wallet.belrivex.net",
        WRAP_HOST,
    )
}
