/*
 * Renders a withdrawal's transfer details in Compose. It reads the withdrawal from withdrawalState
 * and picks one TransferData from chosenState, falling back to the first in transferData. It then
 * emits the amount line, a chip row when there is more than one way to pay, the values for the
 * chosen kind, and a QR code built from a QrCodeSpec. QrCodeSpec turns its content into a
 * black-and-white bitmap. TransactionWithdrawalComposableKt holds the restart function for the
 * exchange line.
 */
package net.belrivex.wallet.withdraw

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import net.belrivex.wallet.R
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.compose.recompose
import net.belrivex.wallet.scan.ScanQrScreenSingleArgLambdas
import net.belrivex.wallet.scan.ScanQrScreenOneValueRecomposeLambdas
import net.belrivex.wallet.scan.ScanQrScreenThreeValueRecomposeLambdas
import net.belrivex.wallet.transactions.TransactionWithdrawal
import net.belrivex.wallet.transactions.WithdrawalExchangeAccountDetails
import net.belrivex.wallet.transfer.TransferContext
import net.belrivex.wallet.transfer.TransferQrCode

/** A QR code to show: its [content] and its side in pixels. */
data class QrCodeSpec(val content: String, val size: Int = 384) {
    /**
     * Each call encodes the content again; nothing is cached here.
     */
    fun toImageBitmap(): ImageBitmap {
        // Asks the QR writer for a size by size module matrix, so the bitmap below needs no
        // scaling.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // The pixels are laid out row by row, so the matrix is read at x = it % size, y = it /
        // size. With size 384, index 385 reads x 1, y 1. A set module is black and anything else
        // is white.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
}

/**
 * The transfer details of the withdrawal [withdrawalState]: its amount, a chip per way to transfer ([transferData]) if
 * there are several, the chosen one's ([chosenState], else the first) values to copy and its QR code.
 */
@Suppress("UNCHECKED_CAST")
fun withdrawalShowInfoColumnContent(transferData: List<*>, chosenState: MutableState<*>, withdrawalState: MutableState<*>, scope: ColumnScope, composer: Composer, changed: Int): Any? {
    // The whole body runs inside composer.compose with the caller's changed flags.
    composer.compose(changed) {
        // The casts assume the caller put a TransactionWithdrawal and a TransferData? in these
        // states; any other type throws.
        val withdrawal = withdrawalState.value as TransactionWithdrawal
        val chosen = chosenState as MutableState<TransferData?>
        // A choice made by the user wins. If there is none, the first entry is used. If the list
        // is empty, nothing at all is emitted.
        val data = chosen.value ?: transferData.firstOrNull() as TransferData? ?: return@compose
        (ScanQrScreenOneValueRecomposeLambdas(withdrawal.amountRaw, 0, 10) as @Composable () -> Unit)()
        // Chips show only when there are at least two ways to pay, since a single option needs no
        // choice.
        if (transferData.size > 1) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chip equal to the current choice is selected, and clicking it stores that option
            // in chosenState. Its label is the string resource id the lambda returns for that
            // option.
            transferData.forEach { d -> FilterChip(d == data, { chosen.value = d as TransferData }, { Text(stringResource(ScanQrScreenSingleArgLambdas(11)(d) as Int)) }) }
        }
        // This context is passed only to the IBAN and Belrivex branches.
        val context = TransferContext(withdrawal.transactionId, withdrawal.exchangeBaseUrl)
        // The when is exhaustive over the sealed TransferData. Each branch builds a composable
        // lambda, and the let invokes whichever one was built.
        when (data) {
            is TransferData.IBAN -> ScanQrScreenThreeValueRecomposeLambdas(data, withdrawal.amountRaw, context, 0, 25)
            is TransferData.Bitcoin -> ScanQrScreenThreeValueRecomposeLambdas(withdrawal.amountRaw, data.account, data.segwitAddresses, 0, 24)
            is TransferData.Belrivex -> ScanQrScreenThreeValueRecomposeLambdas(data, withdrawal.amountRaw, context, 0, 26)
        }.let { (it as @Composable () -> Unit)() }
        // The map is remembered, so it survives recomposition. The QR spec comes from the chosen
        // data.
        TransferQrCode(ScanQrScreenSingleArgLambdas(16)(data) as QrCodeSpec, remember { mutableStateMapOf() })
    }
    // Returns Unit typed as Any?, matching the other lambda-entry functions.
    return Unit
}

/**
 * Holds the restart function for the line showing which exchange a withdrawal comes from.
 */
object TransactionWithdrawalComposableKt {
    /** Restart of the line naming the exchange a withdrawal's money comes from. */
    fun withdrawalExchangeLineRecompose(details: WithdrawalExchangeAccountDetails, flags: Int, composer: Composer, changed: Int): Any? {
        // Formats the exchange's base URL into the withdraw_exchange string.
        composer.recompose(flags) { Text(stringResource(R.string.withdraw_exchange, details.exchangeBaseUrl)) }
        return Unit
    }
}
