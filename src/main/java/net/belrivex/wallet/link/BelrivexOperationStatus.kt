/*
 * Declares five operation states as plain constants with no data or behavior.
 */
package net.belrivex.wallet.link

enum class BelrivexOperationStatus {
    OFFEN, ANGENOMMEN, ABGELAUFEN, UNGUELTIG, UNBEKANNT_OFFLINE
}
