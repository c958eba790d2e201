package net.belrivex.wallet.link

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import java.net.URI
import java.net.URISyntaxException
import kotlinx.serialization.json.Json

/**
 * Sends `<scheme>://belrivex-return` intents back to allowlisted caller apps.
 *
 * - [openInMessenger] opens the first signer-verified allowlisted app with repeated `uriHash`
 *   parameters.
 * - [fire] hands back a `correlationId` and `status`, optionally with the Belrivex URI and payment
 *   data.
 * - [fireAbort] hands back a `correlationId` with repeated `result` values.
 *
 * Every [AllowedCallers] entry carries the SHA-256 signing certificate digest(s) pinned for its
 * package, and a target is only used when the installed package's signing digest matches one of
 * them. All senders only report whether the intent was dispatched.
 */
internal object ReturnIntentSender {
    /**
     * Opens `<allowlisted-scheme>://belrivex-return?uriHash=…&uriHash=…` (at most [MAX_URI_HASHES]
     * hashes) in the first signer-verified target, delivered only to that target's package.
     * Returns whether a target was found and the intent dispatched.
     */
    fun openInMessenger(context: Context, returnUri: String?, uriHashes: List<String>): Boolean {
        // With no hashes there is nothing to hand back, so no target lookup or dispatch happens.
        if (uriHashes.isEmpty()) return false
        val target = openTarget(context, returnUri) ?: return false
        val intent = Intent(Intent.ACTION_VIEW, openUri(target.scheme, uriHashes))
            .setPackage(target.packageName)
        return try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        }
    }

    /** Whether [openInMessenger] would find a signer-verified target. */
    fun canOpenInMessenger(context: Context, returnUri: String?): Boolean =
        openTarget(context, returnUri) != null

    private fun openTarget(context: Context, returnUri: String?): ReturnTarget? {
        // Allowlisted schemes are tried first, then the caller's own return URI.
        val candidates = AllowedCallers.targets.map { "${it.scheme}://$RETURN_HOST" } +
            listOfNotNull(returnUri)
        // Stops at the first candidate that passes the scheme and signing-cert check. The caller's
        // returnUri goes through the same check, so it is used only when no allowlisted app
        // verifies and it is itself allowlisted.
        return candidates.firstNotNullOfOrNull { verifiedTarget(context, it) }
    }

    /** Builds the `uriHash` URI, keeping at most [MAX_URI_HASHES] hashes. */
    internal fun openUri(scheme: String, uriHashes: List<String>): Uri =
        Uri.Builder()
            .scheme(scheme)
            .authority(RETURN_HOST)
            .apply {
                // Hashes past the first MAX_URI_HASHES are dropped silently, and order is kept.
                // For example, 40 hashes yield 32 `uriHash` parameters.
                uriHashes.take(MAX_URI_HASHES).forEach { hash ->
                    appendQueryParameter(URI_HASH_PARAM, hash)
                }
            }
            .build()

    /**
     * Whether [fire] would find a target: the URI names an allowlisted scheme whose package is
     * installed with a pinned signing-cert digest.
     */
    fun canReturn(context: Context, returnUri: String): Boolean =
        verifiedTarget(context, returnUri) != null

    /**
     * The package name of the signer-verified target for `returnUri`, or `null` if there is none
     * or `returnUri` is `null`.
     */
    fun verifiedMessengerPackage(context: Context, returnUri: String?): String? {
        // A null returnUri never reaches the package lookup.
        val target = returnUri?.let { verifiedTarget(context, it) }
        return target?.packageName
    }

    /**
     * Sends the Belrivex-return signal. `true` means the intent was dispatched to a target that was
     * both allowlist matched and signer-verified against this device.
     *
     * [fireAbort] carries the abort results instead. Both share [verifiedTarget], so the trust
     * decision is one code path.
     */
    fun fire(
        context: Context,
        returnUri: String,
        correlationId: String,
        status: ReturnStatus,
        belrivexUri: String? = null,
        belrivexPaymentData: BelrivexPaymentData? = null,
    ): Boolean {
        // Verification runs before anything is built, so nothing is dispatched to an unverified
        // package.
        val target = verifiedTarget(context, returnUri) ?: return false
        val uri = Uri.Builder()
            .scheme(target.scheme)
            .authority(RETURN_HOST)
            .appendQueryParameter("correlationId", correlationId)
            .appendQueryParameter("status", status.wireValue)
            .apply {
                // A null belrivexUri leaves the parameter out entirely instead of sending it empty.
                if (belrivexUri != null) appendQueryParameter("belrivexUri", belrivexUri)
                if (belrivexPaymentData != null) {
                    // The JSON text is percent-encoded by appendQueryParameter, so its quotes and
                    // braces survive in the query.
                    appendQueryParameter(
                        "belrivexPaymentData",
                        Json.encodeToString(BelrivexPaymentData.serializer(), belrivexPaymentData),
                    )
                }
            }
            .build()
        // Pinning the package means another app that registers the same scheme cannot receive the
        // handback.
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(target.packageName)
        // Only ActivityNotFoundException maps to false. Any other failure from startActivity
        // propagates to the caller.
        return try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Sends the `correlationId` with one repeated `result` value per entry, formatted by
     * [ComposeAbortRequest.resultValue]. Gated by the same verified target as [fire].
     */
    fun fireAbort(
        context: Context,
        returnUri: String,
        correlationId: String,
        results: List<Pair<String, AbortOutcome>>,
    ): Boolean {
        val target = verifiedTarget(context, returnUri) ?: return false
        val uri = Uri.Builder()
            .scheme(target.scheme)
            .authority(RETURN_HOST)
            .appendQueryParameter("correlationId", correlationId)
            .apply {
                // An empty results list still dispatches a URI that carries only the
                // correlationId.
                for ((hash, outcome) in results) appendQueryParameter(
                    "result", ComposeAbortRequest.resultValue(hash, outcome)
                )
            }
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(target.packageName)
        return try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Parses `returnUri` and returns its allowlist target, or `null` if the URI is unparseable or
     * opaque, its scheme isn't trusted, its authority isn't exactly `belrivex-return` (no user info,
     * no port), or it has a non-empty path.
     *
     * The cert-pin step is a separate seam ([verifiedTarget]).
     */
    internal fun targetFor(returnUri: String): ReturnTarget? {
        val uri = try {
            // java.net.URI is used for parsing because it throws on malformed input, which here
            // means "no target".
            URI(returnUri)
        } catch (_: URISyntaxException) {
            return null
        }
        if (uri.isOpaque) return null // mailto:, tel: and the like have no host to verify
        val target = AllowedCallers.targetForScheme(uri.scheme) ?: return null
        if (uri.rawAuthority != RETURN_HOST ||
            uri.host != RETURN_HOST ||
            uri.rawUserInfo != null ||
            uri.port != -1 ||
            !uri.rawPath.isNullOrEmpty()
        ) {
            return null
        }
        return target
    }

    /** Trusted scheme + PackageManager signing digest; fails closed if the package is missing. */
    private fun verifiedTarget(context: Context, returnUri: String): ReturnTarget? =
        verifiedTarget(returnUri) { packageName ->
            try {
                // An uninstalled package yields null, which fails closed. Other exceptions are not
                // caught here.
                CallerVerification.signingCertSha256(context.packageManager, packageName)
            } catch (_: PackageManager.NameNotFoundException) {
                null
            }
        }

    /** The gating decision against an arbitrary digest provider. */
    internal fun verifiedTarget(
        returnUri: String,
        certOf: (String) -> String?,
    ): ReturnTarget? {
        val target = targetFor(returnUri) ?: return null
        // Without a readable signing digest, the target is rejected even if the scheme is
        // allowlisted.
        val actual = certOf(target.packageName) ?: return null
        // Any one of the pinned digests is enough. Hex case is ignored, so uppercase and lowercase
        // digests both match.
        return if (certMatches(target, actual)) target else null
    }

    /** Case-insensitive exact match against the pinned digests. */
    internal fun certMatches(target: ReturnTarget, actualCertSha256: String): Boolean =
        target.certSha256.any { it.equals(actualCertSha256, ignoreCase = true) }

    /** Hard cap on `uriHash` entries per opened URI. */
    const val MAX_URI_HASHES = 32

    /**
     * This value is both written into outgoing URIs and required exactly by targetFor, so changing
     * it changes what is accepted.
     */
    const val RETURN_HOST = "belrivex-return"
    const val URI_HASH_PARAM = "uriHash"
}
