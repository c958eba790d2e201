/*
 * Maps a caller's return scheme to the only ReturnTarget that may use it, built once from a fixed
 * list.
 */
package net.belrivex.wallet.link

/**
 * Allowlist of caller apps, keyed by their return scheme.
 *
 * Each entry names the caller's package and the accepted SHA-256 digests
 * of its signing certificate, as uppercase hex without separators (the
 * format produced by [CallerVerification.signingCertSha256]).
 */
object AllowedCallers {

    /**
     * associateBy keeps the last entry for a repeated scheme, so each scheme must appear just once
     * in this list.
     */
    private val byScheme: Map<String, ReturnTarget> = listOf(
        ReturnTarget(
            "signalfuergnu",
            "de.example.signalfuergnu",
            setOf(
                "90567A0AB652F227D22898EE45423413D36F3699DF6D81712C1642F780892415",
            ),
        ),
        ReturnTarget(
            "talermost",
            "com.example.talermost",
            setOf(
                "0A1817D3B1C71A7FE706A878B586B8CDC3803ADBB9DE436D66F8A62FFBB98DF8",
            ),
        ),
    ).associateBy { it.scheme }

    /** All allowed return targets. */
    val targets: Collection<ReturnTarget> get() = byScheme.values

    /**
     * A null scheme skips the lookup and, like an unknown scheme, returns null.
     */
    fun targetForScheme(scheme: String?): ReturnTarget? =
        scheme?.let { byScheme[it] }
}
