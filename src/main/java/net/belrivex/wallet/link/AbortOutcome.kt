/*
 * Lists each URI's possible abort result, pairing every constant with the lowercase string sent
 * for it.
 */
package net.belrivex.wallet.link

/** Per-URI abort outcome; [wireValue] is its string form on the wire. */
enum class AbortOutcome(val wireValue: String) {
    ABORTED("aborted"),
    ALREADY_CLAIMED("already_claimed"),
    EXPIRED("expired"),
    DECLINED("declined"),
    NOT_OWN("not_own"),
    FAILED("failed"),
}
