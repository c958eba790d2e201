/*
 * Shows a warning that the return target is unknown, with a status line from an optional update
 * check below it, and caches whether a return URI can be opened. The status line appears only
 * after the check emits a state, so without a hook the hint is just the warning.
 */
package net.belrivex.wallet.link

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.belrivex.wallet.R
import net.belrivex.wallet.compose.WarningLabel

@Composable
fun ReturnFallbackHint(
	modifier: Modifier = Modifier,
)
{
	val context = LocalContext.current
	// Follows the update check, if one is hooked in; null until it reports a state.
	val updateState by produceState<UpdateCheckState?>(null) {
		// When no check is hooked in, or the hook returns null, nothing is collected and the state
		// stays null.
		UpdateCheckHook.checkNow?.let { checkNow ->
			checkNow(context)?.collect { value = it }
		}
	}

	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(vertical = 8.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		WarningLabel(
			stringResource(R.string.compose_return_unknown_hint),
		)

		updateState?.let { state ->
			Text(
				text = stringResource(
					when (state) {
						// Each update state maps to its own message string.
						UpdateCheckState.SEARCHING -> R.string.compose_return_update_searching
						UpdateCheckState.UPDATE_FOUND -> R.string.compose_return_update_found
						UpdateCheckState.NO_UPDATE -> R.string.compose_return_update_none
						UpdateCheckState.FAILED -> R.string.compose_return_update_failed
					},
				),
				modifier = Modifier.padding(top = 8.dp),
				style = MaterialTheme.typography.bodySmall,
			)
		}
	}
}

@Composable
fun rememberCanReturn(returnUri: String): Boolean {
	val context = LocalContext.current
	// Keyed on returnUri only, so ReturnIntentSender.canReturn reruns when the URI changes but not
	// when the context does.
	return remember(returnUri) {
		ReturnIntentSender.canReturn(context, returnUri)
	}
}
