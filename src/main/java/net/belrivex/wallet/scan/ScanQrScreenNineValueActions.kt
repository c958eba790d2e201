/*
 * Packs the arguments of one of three deferred calls into nine untyped slots, so a single
 * zero-argument function object can run any of them. Each constructor sets classId and fills the
 * slots in its own order, and invoke reads classId, casts the slots back and passes them to the
 * matching target. A constructor's slot order and its branch's read order must agree, because a
 * mismatch shows up only when invoked, as a cast failure or as arguments in the wrong positions.
 */
package net.belrivex.wallet.scan

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import net.belrivex.wallet.contacts.ContactManager
import net.belrivex.wallet.contacts.ContactScreenKt
import net.belrivex.wallet.link.OwnUriTracker
import net.belrivex.wallet.link.PaymentPreviewer
import net.belrivex.wallet.peer.CheckPeerPullCreditResult
import net.belrivex.wallet.peer.OutgoingPullComposableKt

/** Shared holder for three lambdas; classId selects which one [invoke] runs. */
class ScanQrScreenNineValueActions : () -> Any? {
    /**
     * Set only by the constructors to 0, 1 or 2; invoke runs the pull-credit branch for any value
     * other than 0 or 1.
     */
    @JvmField val classId: Int
    /**
     * Every constructor puts a MutableState into value3 and value4, which is why those two slots
     * are typed and the rest are Any?.
     */
    @JvmField val value0: Any?
    @JvmField val value1: Any?
    @JvmField val value2: Any?
    @JvmField val value3: MutableState<*>?
    @JvmField val value4: MutableState<*>?
    @JvmField val value5: Any?
    @JvmField val value6: Any?
    @JvmField val value7: Any?
    @JvmField val value8: Any?

    constructor(checkPeerPullCreditResult: CheckPeerPullCreditResult?, pair: Pair<*, *>?, function5: Function5<*, *, *, *, *, *>?, function4: Function4<*, *, *, *, *>?, function1: Function1<*, *>?, mutableState: MutableState<*>?, mutableState2: MutableState<*>?, str: String?, mutableLongState: MutableLongState?) {
        // Pull-credit layout: for example the result goes to value2, the Pair to value7 and the
        // String to value0, exactly where the else branch of invoke reads them.
        this.classId = 2
        this.value2 = checkPeerPullCreditResult
        this.value7 = pair
        this.value8 = function5
        this.value5 = function4
        this.value1 = function1
        this.value3 = mutableState
        this.value4 = mutableState2
        this.value0 = str
        this.value6 = mutableLongState
    }

    constructor(text: String?, onFirstLink: Function1<*, *>?, scope: CoroutineScope?, loading: MutableState<*>?, aggregate: MutableState<*>?, previewer: PaymentPreviewer?, tracker: OwnUriTracker?, found: MutableState<*>?, notLinks: MutableState<*>?) {
        // Entered-link layout fills value0 to value8 in parameter order, and branch 0 reads them
        // back in that same order.
        this.classId = 0
        this.value0 = text
        this.value1 = onFirstLink
        this.value2 = scope
        this.value3 = loading
        this.value4 = aggregate
        this.value5 = previewer
        this.value6 = tracker
        this.value7 = found
        this.value8 = notLinks
    }

    /**
     * The slot mapping here must match branch 1 of invoke. Keeping the same mapping for the two
     * MutableState-typed slots lets invoke pass value3 and value4 without a cast in every branch.
     */
    constructor(contactManager: ContactManager?, mutableState: MutableState<*>?, mutableState2: MutableState<*>?, mutableState3: MutableState<*>?, mutableState4: MutableState<*>?, mutableState5: MutableState<*>?, mutableState6: MutableState<*>?, mutableState7: MutableState<*>?, mutableState8: MutableState<*>?) {
        this.classId = 1
        this.value0 = contactManager
        this.value3 = mutableState
        this.value4 = mutableState2
        this.value7 = mutableState3
        this.value8 = mutableState4
        this.value1 = mutableState5
        this.value2 = mutableState6
        this.value5 = mutableState7
        this.value6 = mutableState8
    }

    /**
     * Returns whatever the chosen target returns.
     */
    override fun invoke(): Any? {
        when (this.classId) {
            // The casts here check only the erased, nullable type, so a slot holding the wrong
            // kind of object fails with ClassCastException at this call, not at construction.
            0 ->
                return ScanQrScreenKt.findEnteredLinks(this.value0 as String?, this.value1 as Function1<*, *>?, this.value2 as CoroutineScope?, this.value3, this.value4, this.value5 as PaymentPreviewer?, this.value6 as OwnUriTracker?, this.value7 as MutableState<*>?, this.value8 as MutableState<*>?)
            1 ->
                return ContactScreenKt.addContactFromForm(this.value0 as ContactManager?, this.value3, this.value4, this.value7 as MutableState<*>?, this.value8 as MutableState<*>?, this.value1 as MutableState<*>?, this.value2 as MutableState<*>?, this.value5 as MutableState<*>?, this.value6 as MutableState<*>?)
            else ->
                return OutgoingPullComposableKt.onPullCreditChecked(this.value2 as CheckPeerPullCreditResult?, this.value7 as Pair<*, *>?, this.value8 as Function5<*, *, *, *, *, *>?, this.value5 as Function4<*, *, *, *, *>?, this.value1 as Function1<*, *>?, this.value3, this.value4, this.value0 as String?, this.value6 as MutableLongState?)
        }
    }
}
