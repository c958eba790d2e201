package net.belrivex.wallet.link

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import net.belrivex.wallet.R

/**
 * Copy fallback for return links: puts them on the clipboard so the user can
 * paste them.
 */
object ReturnFallback
{
	/** Copyable text: the return links, separated by blank lines. */
	fun clipboardText(returnUris: List<String>): String =
		returnUris.joinToString("\n\n")

	/** Copies the return links to the clipboard and shows a confirmation toast. */
	fun copyToClipboard(context: Context, returnUris: List<String>)
	{
		// Replaces whatever clip was there. An empty list copies empty text.
		val clipboard = context.getSystemService(ClipboardManager::class.java)
		clipboard.setPrimaryClip(
			ClipData.newPlainText("belrivex", clipboardText(returnUris)),
		)
		// The toast follows the copy, so it only appears once the clip is set.
		Toast.makeText(context, R.string.compose_return_copied, Toast.LENGTH_LONG).show()
	}
}
