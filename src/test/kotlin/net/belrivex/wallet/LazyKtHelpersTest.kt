/*
 * Plain JUnit tests for kotlin.LazyKtHelpers: the messages its throw helpers build, which corner
 * sizes it clamps, the length it gives for null, and the future it completes. The helper instance
 * works both as a corner-size mapper and as a resolver for CallbackToFutureAdapter.
 */
package net.belrivex.wallet

import android.graphics.RectF
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.RelativeCornerSize
import java.util.concurrent.ExecutionException
import kotlin.LazyKtHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The shared helpers in `kotlin.LazyKtHelpers`. Plain JUnit: Robolectric leaves classes in the `kotlin`
 * package to the app's class loader, so under it they can't meet the library classes it loads.
 */
class LazyKtHelpersTest {
    private val helpers = LazyKtHelpers()

    @Test
    fun messagesAreLaidOutAsDocumented() {
        // The message is the prefix, then the index, then a period.
        assertEquals("Bad index 3.", assertThrows(IllegalArgumentException::class.java) { LazyKtHelpers.throwIllegalArgumentIndex(3, "Bad index ") }.message)
        // The values follow the message with no separator, so 1 and 2 give "msg12".
        assertEquals("msg12", assertThrows(IllegalStateException::class.java) { LazyKtHelpers.throwIllegalStateWithValues(1, 2, "msg") }.message)
        val builder = StringBuilder("at ")
        assertEquals("at 7", assertThrows(IndexOutOfBoundsException::class.java) { LazyKtHelpers.throwIndexOutOfBounds(7, builder) }.message)
        // The index is appended to the caller's builder itself, so the builder reads "at 7"
        // afterwards.
        assertEquals("at 7", builder.toString())
        assertEquals("An unknown field for index 4", assertThrows(Exception::class.java) { LazyKtHelpers.throwUnknownField(4) }.message)
    }

    @Test
    fun onlyAbsoluteCornersAreClamped() {
        val clamped = helpers.apply(AbsoluteCornerSize(40f))
        assertTrue(clamped is ClampedCornerSize)
        // A 40 px corner in a 20 by 20 rect is clamped to half the shorter side, which is 10.
        assertEquals(10f, clamped.getCornerSize(RectF(0f, 0f, 20f, 20f)), 0f)
        val relative = RelativeCornerSize(0.5f)
        // Any size other than an absolute one comes back as the same instance.
        assertSame(relative, helpers.apply(relative))
    }

    @Test
    fun nullTextHasLengthZeroAndTheForegroundFutureFails() {
        assertEquals(0, helpers.countLength(null))
        // The helper is the resolver itself. Its future fails, with an IllegalStateException as
        // the cause.
        val future = CallbackToFutureAdapter.getFuture(helpers)
        assertTrue(assertThrows(ExecutionException::class.java) { future.get() }.cause is IllegalStateException)
    }
}
