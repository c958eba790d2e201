/*
 * MainActivity hosts the wallet UI and turns links into navigation. Links come from VIEW intents
 * in onCreate and onNewIntent and go to the view model's openLink. Inside setContent, the
 * navigation host is drawn through RecomposeLambdas. A LaunchedEffect takes each link from
 * linkToOpen and navigates to its destination, and the model's error state drives an alert dialog.
 */
package net.belrivex.wallet

import androidx.compose.runtime.Composable
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.rememberNavController
import net.belrivex.wallet.link.linkDestination
import net.belrivex.wallet.main.MainViewModel

/** The launcher activity: the wallet's navigation graph, and the screen for each link it is given. */
class MainActivity : ComponentActivity() {
    /**
     * viewModels scopes the model to this activity, so the same instance is used after recreation.
     */
    private val model: MainViewModel by viewModels { viewModelFactory { initializer { MainViewModel(application) } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means recreation, so the intent's link is not opened a second time.
        if (savedInstanceState == null) viewLink(intent)?.let(model::openLink)
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                val error = model.error
                // Class 0 draws the navigation host: controller, model, Modifier, a callback that
                // stores errors into error, and openLink as the link callback; both flag values
                // are 0.
                @Suppress("UNCHECKED_CAST")
                (RecomposeLambdas(navController, model, Modifier, NavOptionsAndErrorCallbacks(error, 1), model::openLink, 0, 0, 0) as @Composable () -> Unit)()
                val link by model.linkToOpen.collectAsState()
                LaunchedEffect(link) {
                    val opened = link ?: return@LaunchedEffect
                    // The link is marked handled before navigating; a null link ends the effect at
                    // once.
                    model.linkOpened()
                    // A link with no destination is dropped without navigating.
                    linkDestination(opened)?.let { navController.navigate(it) }
                }
                // Dismissing or pressing OK sets error to null, which removes the dialog.
                error.value?.let { info ->
                    AlertDialog(
                        onDismissRequest = { error.value = null },
                        confirmButton = { TextButton(onClick = { error.value = null }) { Text(stringResource(R.string.ok)) } },
                        text = { Text(info.userFacingMsg) },
                    )
                }
            }
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewLink(intent)?.let(model::openLink)
    }

    /**
     * Only ACTION_VIEW intents give a link; one without data gives null.
     */
    private fun viewLink(intent: Intent?): String? = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
}
