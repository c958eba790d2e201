package net.belrivex.wallet.accounts

import androidx.compose.runtime.MutableState

/** The fields of a new bank account changed: keeps the four values in their states. */
@Suppress("UNCHECKED_CAST")
fun updateNewAccountFields(
    s1: MutableState<*>,
    s2: MutableState<*>,
    s3: MutableState<*>,
    s4: MutableState<*>,
    p0: String,
    p1: String,
    p2: String,
    p3: String,
): Any? {
    (s1 as MutableState<String>).value = p0
    (s2 as MutableState<String>).value = p1
    (s3 as MutableState<String>).value = p2
    (s4 as MutableState<String>).value = p3
    return Unit
}
