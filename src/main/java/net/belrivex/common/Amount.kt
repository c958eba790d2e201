/*
 * Amount pairs a currency code with a BigDecimal value and keeps arithmetic to one currency: plus,
 * minus and compareTo pass the other amount through sameCurrency, which throws
 * IllegalArgumentException on a mismatch. Equality ignores scale, so "EUR:1.5" and "EUR:1.50" are
 * equal. AmountSerializer uses toJSONString and fromJSONString, so the wire form and parsing share
 * one format.
 */
package net.belrivex.common

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An amount of one currency. On the wire it is the string "CURRENCY:VALUE", e.g. "EUR:1.5".
 */
@Serializable(with = AmountSerializer::class)
class Amount(val currency: String, val value: BigDecimal) : Comparable<Amount> {

    /**
     * The result takes this amount's currency; the check has already made it equal to the other's.
     */
    operator fun plus(other: Amount): Amount = Amount(currency, value + sameCurrency(other).value)

    operator fun minus(other: Amount): Amount = Amount(currency, value - sameCurrency(other).value)

    override fun compareTo(other: Amount): Int = value.compareTo(sameCurrency(other).value)

    fun isZero(): Boolean = value.signum() == 0

    fun toJSONString(): String = "$currency:${value.stripTrailingZeros().toPlainString()}"

    /** The display text, e.g. "1.5 EUR". */
    override fun toString(): String = "${value.stripTrailingZeros().toPlainString()} $currency"

    /**
     * compareTo rather than equals on the values, because BigDecimal equals also compares scale.
     */
    override fun equals(other: Any?): Boolean =
        other is Amount && other.currency == currency && other.value.compareTo(value) == 0

    /**
     * Stripping trailing zeros gives 1.50 and 1.5 the same hash, matching equals.
     */
    override fun hashCode(): Int = 31 * currency.hashCode() + value.stripTrailingZeros().hashCode()

    private fun sameCurrency(other: Amount): Amount {
        require(other.currency == currency) { "currency mismatch: $currency and ${other.currency}" }
        return other
    }

    companion object {
        fun zero(currency: String) = Amount(currency, BigDecimal.ZERO)

        /** Parses "CURRENCY:VALUE"; throws IllegalArgumentException on anything else. */
        fun fromJSONString(text: String): Amount {
            // With no colon the default gives "", so "1.5" fails the blank check; "EUR:1:2" fails
            // parsing of "1:2".
            val currency = text.substringBefore(':', "")
            require(currency.isNotBlank()) { "not an amount: $text" }
            val value = text.substringAfter(':').toBigDecimalOrNull()
            // Negative values are rejected, so "EUR:-1" throws.
            require(value != null && value.signum() >= 0) { "not an amount: $text" }
            return Amount(currency, value)
        }

        /** The amount the user typed ("5", "1.50") in [currency], or null if it is not a number. */
        fun fromString(currency: String, text: String): Amount? =
            text.trim().toBigDecimalOrNull()?.takeIf { it.signum() >= 0 }?.let { Amount(currency, it) }
    }
}

object AmountSerializer : KSerializer<Amount> {
    override val descriptor = PrimitiveSerialDescriptor("Amount", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Amount) = encoder.encodeString(value.toJSONString())
    override fun deserialize(decoder: Decoder): Amount = Amount.fromJSONString(decoder.decodeString())
}
