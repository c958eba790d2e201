package net.belrivex.wallet.main

import android.content.Context
import net.belrivex.wallet.PrefsStateFilter
import net.belrivex.wallet.ScopeInfoType
import net.belrivex.wallet.ViewModeType
import net.belrivex.wallet.balances.ScopeInfo

/**
 * What the main screen keeps across starts: its view mode, the chosen scope and the transaction
 * state filter, each stored as its enum's wire number. A number this version doesn't know reads
 * back as UNRECOGNIZED.
 */
class WalletPrefs(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var viewMode: ViewModeType
        get() = if (prefs.contains(VIEW_MODE)) ViewModeType.forNumber(prefs.getInt(VIEW_MODE, 0)) ?: ViewModeType.UNRECOGNIZED
        else ViewModeType.ASSETS
        set(value) = prefs.edit().putInt(VIEW_MODE, value.number).apply()

    var stateFilter: PrefsStateFilter
        get() = if (prefs.contains(STATE_FILTER)) PrefsStateFilter.forNumber(prefs.getInt(STATE_FILTER, 0)) ?: PrefsStateFilter.UNRECOGNIZED
        else PrefsStateFilter.NONE
        set(value) = prefs.edit().putInt(STATE_FILTER, value.number).apply()

    /** The chosen scope: a currency (GLOBAL) or an exchange's (EXCHANGE); null when none was chosen. */
    var scope: ScopeInfo?
        get() {
            val currency = prefs.getString(SCOPE_CURRENCY, null) ?: return null
            return when (ScopeInfoType.forNumber(prefs.getInt(SCOPE_TYPE, 0)) ?: ScopeInfoType.UNRECOGNIZED) {
                ScopeInfoType.GLOBAL -> ScopeInfo(currency)
                ScopeInfoType.EXCHANGE -> ScopeInfo(currency, prefs.getString(SCOPE_URL, null))
                else -> null
            }
        }
        set(value) {
            val type = if (value?.url == null) ScopeInfoType.GLOBAL else ScopeInfoType.EXCHANGE
            prefs.edit().putInt(SCOPE_TYPE, type.number).putString(SCOPE_CURRENCY, value?.currency)
                .putString(SCOPE_URL, value?.url).apply()
        }

    private companion object {
        const val PREFS_NAME = "belrivex_wallet_prefs"
        const val VIEW_MODE = "viewMode"
        const val STATE_FILTER = "stateFilter"
        const val SCOPE_TYPE = "scopeType"
        const val SCOPE_CURRENCY = "scopeCurrency"
        const val SCOPE_URL = "scopeUrl"
    }
}
