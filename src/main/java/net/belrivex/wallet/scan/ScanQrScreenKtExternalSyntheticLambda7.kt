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

/** Shared holder for three lambdas; `$r8$classId` selects which one [invoke] runs. */
class ScanQrScreenKtExternalSyntheticLambda7 : () -> Any? {
    /**
     * Fixed per constructor: 0 runs the scan-screen lambda, 1 the contact-screen one, and any
     * other value (only 2 is ever set) the outgoing-pull one.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * Each slot's type depends on which constructor filled it, so invoke casts every slot back by
     * classId.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: MutableState<*>?
    @JvmField val `f$4`: MutableState<*>?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Any?
    @JvmField val `f$8`: Any?

    constructor(checkPeerPullCreditResult: CheckPeerPullCreditResult?, pair: Pair<*, *>?, function5: Function5<*, *, *, *, *, *>?, function4: Function4<*, *, *, *, *>?, function1: Function1<*, *>?, mutableState: MutableState<*>?, mutableState2: MutableState<*>?, str: String?, mutableLongState: MutableLongState?) {
        // Slots are filled out of parameter order here. The else branch of invoke reads this same
        // mapping, so both must change together.
        this.`$r8$classId` = 2
        this.`f$2` = checkPeerPullCreditResult
        this.`f$7` = pair
        this.`f$8` = function5
        this.`f$5` = function4
        this.`f$1` = function1
        this.`f$3` = mutableState
        this.`f$4` = mutableState2
        this.`f$0` = str
        this.`f$6` = mutableLongState
    }

    constructor(str: String?, function1: Function1<*, *>?, coroutineScope: CoroutineScope?, mutableState: MutableState<*>?, mutableState2: MutableState<*>?, paymentPreviewer: PaymentPreviewer?, ownUriTracker: OwnUriTracker?, mutableState3: MutableState<*>?, mutableState4: MutableState<*>?) {
        this.`$r8$classId` = 0
        this.`f$0` = str
        this.`f$1` = function1
        this.`f$2` = coroutineScope
        this.`f$3` = mutableState
        this.`f$4` = mutableState2
        this.`f$5` = paymentPreviewer
        this.`f$6` = ownUriTracker
        this.`f$7` = mutableState3
        this.`f$8` = mutableState4
    }

    /**
     * The slot mapping here must match branch 1 of invoke. Keeping the same mapping for the two
     * MutableState-typed slots lets invoke pass f$3 and f$4 without a cast in every branch.
     */
    constructor(contactManager: ContactManager?, mutableState: MutableState<*>?, mutableState2: MutableState<*>?, mutableState3: MutableState<*>?, mutableState4: MutableState<*>?, mutableState5: MutableState<*>?, mutableState6: MutableState<*>?, mutableState7: MutableState<*>?, mutableState8: MutableState<*>?) {
        this.`$r8$classId` = 1
        this.`f$0` = contactManager
        this.`f$3` = mutableState
        this.`f$4` = mutableState2
        this.`f$7` = mutableState3
        this.`f$8` = mutableState4
        this.`f$1` = mutableState5
        this.`f$2` = mutableState6
        this.`f$5` = mutableState7
        this.`f$6` = mutableState8
    }

    override fun invoke(): Any? {
        // A slot holding a type its classId does not expect makes the cast throw
        // ClassCastException.
        when (this.`$r8$classId`) {
            0 ->
                return ScanQrScreenKt.findEnteredLinks(this.`f$0` as String?, this.`f$1` as Function1<*, *>?, this.`f$2` as CoroutineScope?, this.`f$3`, this.`f$4`, this.`f$5` as PaymentPreviewer?, this.`f$6` as OwnUriTracker?, this.`f$7` as MutableState<*>?, this.`f$8` as MutableState<*>?)
            1 ->
                return ContactScreenKt.`$r8$lambda$GxVgkgq4hyNEDnGDtcVZgeoGhxA`(this.`f$0` as ContactManager?, this.`f$3`, this.`f$4`, this.`f$7` as MutableState<*>?, this.`f$8` as MutableState<*>?, this.`f$1` as MutableState<*>?, this.`f$2` as MutableState<*>?, this.`f$5` as MutableState<*>?, this.`f$6` as MutableState<*>?)
            else ->
                return OutgoingPullComposableKt.`$r8$lambda$XCNM8aIkuksxQzUyTuRjoAuc91M`(this.`f$2` as CheckPeerPullCreditResult?, this.`f$7` as Pair<*, *>?, this.`f$8` as Function5<*, *, *, *, *, *>?, this.`f$5` as Function4<*, *, *, *, *>?, this.`f$1` as Function1<*, *>?, this.`f$3`, this.`f$4`, this.`f$0` as String?, this.`f$6` as MutableLongState?)
        }
    }
}
