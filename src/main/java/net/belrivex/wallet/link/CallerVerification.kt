/*
 * Reads an installed app's signing certificate through PackageManager and turns it into a SHA-256
 * fingerprint string in the same form as the digests stored in AllowedCallers.
 */
package net.belrivex.wallet.link

import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * Caller-app verification helpers for the inter-app linking flow.
 */
object CallerVerification {

    /**
     * Return the SHA-256 of the signing certificate of [packageName],
     * formatted as uppercase hex without separators. Returns null if
     * no signing certificate can be read or, on Android 9 and later,
     * if the app has multiple signers.
     */
    fun signingCertSha256(pm: PackageManager, packageName: String): String? {
        // API 28 and later use SigningInfo, which can report multiple signers, while older
        // releases only offer the deprecated signatures array.
        val sig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getPackageInfo raises PackageManager.NameNotFoundException
            // when the package isn't installed — let it propagate.
            val info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo = info.signingInfo ?: return null
            // Reject apps signed by multiple signers.
            if (signingInfo.hasMultipleSigners()) return null
            // Since multiple signers were rejected above, the first entry of apkContentsSigners is
            // the only signer.
            signingInfo.apkContentsSigners?.firstOrNull() ?: return null
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures?.firstOrNull() ?: return null
        }
        // Each digest byte becomes two uppercase hex digits, e.g. byte 0x0A gives "0A", so the 32
        // digest bytes yield a 64-character string.
        return MessageDigest.getInstance("SHA-256")
            .digest(sig.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }
}
