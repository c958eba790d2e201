package net.belrivex.wallet

import android.app.Application
import net.belrivex.wallet.link.UpdateCheckHook
import net.belrivex.wallet.update.checkApkUpdateNow
import net.belrivex.wallet.update.scheduleApkUpdateCheck

class WalletApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Called on every process start, before any activity or service is created.
        scheduleApkUpdateCheck(this)
        // Lets callers of the hook run an immediate update check.
        UpdateCheckHook.checkNow = ::checkApkUpdateNow
    }
}
