package net.belrivex.wallet.peer

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.Modifier
import com.mikepenz.markdown.compose.MarkdownSuccess
import com.mikepenz.markdown.compose.components.MarkdownComponents
import com.mikepenz.markdown.model.State
import net.belrivex.wallet.compose.AmountScope
import net.belrivex.wallet.compose.compose
import net.belrivex.wallet.contacts.ComposableSingletonsContactScreenKt

// Dispatches to one of several five-argument lambda bodies, selected by classId.
class OutgoingPullComposableFiveArgLambdas(val classId: Int, val context: Context? = null) : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * Each branch casts the arguments to the types it needs, so mismatched arguments throw
     * ClassCastException. Any classId without a branch (2, 3, 7, 8 and outside 0..9, negatives
     * included) falls through to the contact-entry branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        return when (classId) {
            0 -> OutgoingPullComposableKt.findRequestStop(context!!, (p1 as AmountScope), (p2 as Int?), (p3 as String?), (p4 as Long?), (p5 as String?))
            1 -> {
        val context = p1 as Context
        val resolveInfo = p2 as ResolveInfo
        val readOnly = p3 as Boolean
        val text = p4 as CharSequence
        val range = p5 as TextRange
        // TextRange.min and max put the ends in order, so a selection dragged right-to-left still
        // gives a valid subSequence. Both ends must lie within text.length or subSequence throws.
        val charSequence = text.subSequence(range.min, range.max).toString()
        // setClassName sends the PROCESS_TEXT request straight to the one activity in resolveInfo,
        // so no chooser appears. The READONLY extra tells that activity it may not hand back
        // replacement text.
        val intent =
            Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly)
                .setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, charSequence)
        // startActivity throws ActivityNotFoundException if that activity can no longer be
        // resolved, and nothing in this branch catches it.
        context.startActivity(intent)
        Unit
            }
            4 -> {
        val success = p1 as State.Success
        val markdownComponents = p2 as MarkdownComponents
        val modifier = p3 as Modifier
        val composer = p4 as Composer
        val changed = p5 as Int
        // Compose change flags for the three parameters
        var dirty = changed
        // Each parameter owns a 3-bit slot in changed; this first slot is mask 6. Zero means the
        // state is unknown, so the composer is asked. Bit 8 selects instance comparison. The
        // result ORs in 4 for changed or 2 for same.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(success)) 4 else 2)
        }
        // The second slot is the first shifted left by 3: mask 0x30 for state, 0x40 for instance
        // comparison, 32 for changed, 16 for same.
        // Here every parameter goes to composer.changed, so the instance bits go unread.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(markdownComponents)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
        }
        // Mask 0x493 keeps bit 0, the low "same" bit of each slot, and bit 0x400. The result
        // equals 1170 (0x492) only when bit 0 is clear and all three parameters reported same, for
        // example dirty 0x492. Any change, or bit 0 being set, makes the first argument true.
        if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
            // Masking with 0x3fe drops bit 0 and every bit above the three slots before the flags
            // reach the callee.
            composer.compose(dirty and 0x3fe) { MarkdownSuccess(success, markdownComponents, modifier) }
        } else {
            // Skipping leaves the previously composed output of this group in place.
            composer.skipToGroupEnd()
        }
        Unit
            }
            5 -> {
        // Branches 5, 6 and 9 repeat branch 4 exactly.
        val success = p1 as State.Success
        val markdownComponents = p2 as MarkdownComponents
        val modifier = p3 as Modifier
        val composer = p4 as Composer
        val changed = p5 as Int
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(success)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(markdownComponents)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
        }
        if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
            composer.compose(dirty and 0x3fe) { MarkdownSuccess(success, markdownComponents, modifier) }
        } else {
            composer.skipToGroupEnd()
        }
        Unit
            }
            6 -> {
        val success = p1 as State.Success
        val markdownComponents = p2 as MarkdownComponents
        val modifier = p3 as Modifier
        val composer = p4 as Composer
        val changed = p5 as Int
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(success)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(markdownComponents)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
        }
        if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
            composer.compose(dirty and 0x3fe) { MarkdownSuccess(success, markdownComponents, modifier) }
        } else {
            composer.skipToGroupEnd()
        }
        Unit
            }
            9 -> {
        val success = p1 as State.Success
        val markdownComponents = p2 as MarkdownComponents
        val modifier = p3 as Modifier
        val composer = p4 as Composer
        val changed = p5 as Int
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(success)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(markdownComponents)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
        }
        if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
            composer.compose(dirty and 0x3fe) { MarkdownSuccess(success, markdownComponents, modifier) }
        } else {
            composer.skipToGroupEnd()
        }
        Unit
            }
            else -> ComposableSingletonsContactScreenKt.onContactEntry((p1 as String?), (p2 as String?), (p3 as String?), (p4 as String?), (p5 as String?))
        }
    }
}
