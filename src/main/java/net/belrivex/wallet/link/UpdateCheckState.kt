package net.belrivex.wallet.link

/**
 * Coarse state of an in-flight or last-completed update check.
 */
enum class UpdateCheckState { SEARCHING, UPDATE_FOUND, NO_UPDATE, FAILED }
