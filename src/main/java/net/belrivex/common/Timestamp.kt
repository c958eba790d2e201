package net.belrivex.common

import kotlinx.serialization.Serializable

/** A point in time, in milliseconds since the epoch. */
@Serializable
data class Timestamp(val ms: Long) {
    companion object {
        fun now() = Timestamp(System.currentTimeMillis())
        fun fromMillis(ms: Long) = Timestamp(ms)
    }
}
