/*
 * Shows one year's donation statement fetched from the wallet backend, with chips to switch year,
 * the donations and an optional total. DonauStatement keeps the chosen year and the loaded
 * statement, and its LaunchedEffect, keyed on the year, fetches again whenever the year changes.
 * donauStatementContent reads both states and writes a new year into the chosen-year state. It
 * also keeps the index of the selected chip, which donauSelectorContent reads and updates on a
 * tap. DonationStatement and Donation are the serializable shape of the backend's answer.
 */
@file:JvmName("DonauKt")

package net.belrivex.wallet.donau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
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
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.main.MainViewModel
import net.belrivex.wallet.scan.ScanQrScreenFourValueContents
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas

/** The donations of one year, for the tax office: each with its charity, and their total. */
@Serializable
class DonationStatement(val year: String, val years: List<String>, val donations: List<Donation>, val total: Amount?)

/**
 * Serializable, like DonationStatement, so that the donations list can be decoded.
 */
@Serializable
class Donation(val charity: String, val amount: Amount)

/** The donation statement of a year; the chips choose the year. */
@Composable
fun DonauStatementScreen(model: MainViewModel, year: String, onBack: () -> Unit) {
    (ScanQrScreenThreeValueRecomposeLambdas(model, year, onBack as Any?, 0, 18) as @Composable () -> Unit)()
}

@Composable
private fun DonauStatement(model: MainViewModel, year: String, onBack: () -> Unit) {
    // Seeded once from year. A later, different year argument doesn't reset it; only writes from
    // the chips change it.
    val chosen = remember { mutableStateOf(year) }
    val statement = remember { mutableStateOf<DonationStatement?>(null) }
    // Relaunches for each new year and cancels any fetch still running for the old one.
    LaunchedEffect(chosen.value) {
        // Any non-success response leaves statement null, so the content shows nothing rather than
        // an error.
        statement.value = (model.api.request("getDonauStatement", DonationStatement.serializer()) { put("year", chosen.value) }
            as? WalletResponse.Success)?.result
    }
    GlobalScaffold(model = model, title = { Text(stringResource(R.string.donau_title)) }, onBackClick = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            (ScanQrScreenFourValueContents(model, onBack, statement, chosen as State<*>, 5) as @Composable () -> Unit)()
        }
    }
}

/** Re-runs the donation statement screen with the same arguments. */
fun recomposeDonauStatement(model: MainViewModel, year: String, onBack: Function0<Unit>, flags: Int, composer: Composer, changed: Int): Any? {
    // Re-runs DonauStatement under composer with flags and always returns Unit.
    composer.recompose(flags) { DonauStatement(model, year, onBack) }
    return Unit
}

/** The statement's pieces. */
@Suppress("UNCHECKED_CAST")
object DonauComposablesKt {
    /** A chip for each year of [years], the one at [selected] chosen; a tap chooses it for [onChoose]. Without years, a way back ([onBack]). */
    fun donauSelectorContent(onChoose: Function1<*, *>, years: List<*>, onBack: Function0<*>, selected: MutableIntState, composer: Composer, changed: Int): Any? {
        composer.compose(changed) {
            // With no years the back button shows; the Row after it then holds no chips.
            if (years.isEmpty()) TextButton(onClick = { onBack() }) { Text(stringResource(R.string.back)) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The chip at index i is selected when i equals selected. A tap stores i first,
                // then passes that year's value to onChoose.
                years.forEachIndexed { i, year ->
                    FilterChip(i == selected.intValue, { selected.intValue = i; (onChoose as (Any?) -> Any?)(year) }, { Text(year.toString()) })
                }
            }
        }
        return Unit
    }
}

/** The statement screen's content. */
@Suppress("UNCHECKED_CAST")
object DonauStatementScreenKt {
    /** The statement of [statement]: its years (a chip puts one into the chosen year [chosenYear]), donations and total; [onBack] leaves. */
    fun donauStatementContent(model: MainViewModel, onBack: Function0<*>, statement: State<*>, chosenYear: State<*>, composer: Composer, changed: Int): Any? {
        // Returns before composing anything while no statement is loaded, for example during the
        // first fetch or after a failed one.
        val shown = statement.value as DonationStatement? ?: return Unit
        // Requires chosenYear to be mutable. From DonauStatement it is the chosen MutableState
        // passed as a State, so writing it changes that screen's LaunchedEffect key and fetches
        // the new year.
        val choose = { year: Any? -> (chosenYear as MutableState<Any?>).value = year }
        composer.compose(changed) {
            // Recomputed whenever a new statement arrives. For example, years 2023 and 2024 with
            // year 2024 give index 1. If the statement's year isn't in its years list, indexOf
            // gives -1 and no chip is selected.
            val selected = remember(shown) { mutableIntStateOf(shown.years.indexOf(shown.year)) }
            (ScanQrScreenFourValueContents(choose, shown.years, onBack, selected as Any?, 4) as @Composable () -> Unit)()
            // Each donation is one line of charity and amount, using the amount's toString.
            shown.donations.forEach { Text("${it.charity}: ${it.amount}") }
            // A null total shows no total line.
            shown.total?.let { Text(stringResource(R.string.donau_total, it.toString()), style = MaterialTheme.typography.titleMedium) }
        }
        return Unit
    }
}
