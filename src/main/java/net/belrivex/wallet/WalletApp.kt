package net.belrivex.wallet

import android.app.Application
import androidx.work.Configuration
import net.belrivex.wallet.backend.WalletBackendApi
import net.belrivex.wallet.core.WalletCore
import net.belrivex.wallet.link.UpdateCheckHook
import net.belrivex.wallet.update.checkApkUpdateNow
import net.belrivex.wallet.update.scheduleApkUpdateCheck

class WalletApp : Application(), Configuration.Provider {
    /** The wallet core of this process, which all managers talk to. */
    val backendApi by lazy { WalletBackendApi(WalletCore.fromSettings()) }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Called on every process start, before any activity or service is created.
        scheduleApkUpdateCheck(this)
        // Lets callers of the hook run an immediate update check.
        UpdateCheckHook.checkNow = ::checkApkUpdateNow
    }
}
