package net.belrivex.wallet.link

/**
 * One usable return target: the scheme, the allowlisted [packageName] it implies, and the
 * signing-certificate SHA-256 digest(s) pinned for that package.
 */
data class ReturnTarget(
    val scheme: String,
    val packageName: String,
    val certSha256: Set<String>,
)
