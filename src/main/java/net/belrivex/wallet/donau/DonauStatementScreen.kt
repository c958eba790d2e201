package net.belrivex.wallet.donau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.serialization.Serializable
import net.belrivex.common.Amount
import net.belrivex.wallet.R
import net.belrivex.wallet.backend.WalletResponse
import net.belrivex.wallet.compose.GlobalScaffold
import net.belrivex.wallet.main.MainViewModel

/** The donations of one year, for the tax office: each with its charity, and their total. */
@Serializable
class DonationStatement(val year: String, val years: List<String>, val donations: List<Donation>, val total: Amount?)

@Serializable
class Donation(val charity: String, val amount: Amount)

/** The donation statement of a year; the chips choose the year. */
@Composable
fun DonauStatementScreen(model: MainViewModel, year: String, onBack: () -> Unit) {
    val chosen = remember { mutableStateOf(year) }
    val statement = remember { mutableStateOf<DonationStatement?>(null) }
    LaunchedEffect(chosen.value) {
        statement.value = (model.api.request("getDonauStatement", DonationStatement.serializer()) { put("year", chosen.value) }
            as? WalletResponse.Success)?.result
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.donau_title)) }, onBackClick = onBack) { padding ->
        val shown = statement.value ?: return@GlobalScaffold
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                shown.years.forEach { y -> FilterChip(y == shown.year, { chosen.value = y }, { Text(y) }) }
            }
            shown.donations.forEach { Text("${it.charity}: ${it.amount}") }
            shown.total?.let { Text(stringResource(R.string.donau_total, it.toString()), style = MaterialTheme.typography.titleMedium) }
        }
    }
}
