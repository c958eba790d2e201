package net.belrivex.wallet

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import net.belrivex.wallet.backend.BelrivexErrorInfo
import net.belrivex.wallet.main.MainViewModel

/** The launcher activity: the wallet's navigation graph. */
class MainActivity : ComponentActivity() {
    private val model: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                val error = remember { mutableStateOf<BelrivexErrorInfo?>(null) }
                @Suppress("UNCHECKED_CAST")
                WalletNavHost(navController, model, Modifier, WalletNavHostLambda68(error, 1) as (BelrivexErrorInfo) -> Unit, { })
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
        setIntent(intent)
    }
}
