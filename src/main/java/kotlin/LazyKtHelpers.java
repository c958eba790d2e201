/*
 * Gathers static helpers that build an exception message by appending their arguments in order to
 * a StringBuilder and then throw, so a caller's failure path is a single call; none of these
 * throwing helpers returns normally. Beside them sit two small accessors, a Path cast and the
 * NOFOLLOW_LINKS option. The class also serves as three callbacks: a Material corner-size
 * operator, a length counter for TextInputLayout and a future resolver that always fails.
 * Instances hold no fields, so one instance can fill all three roles.
 */
package kotlin;

import android.text.Editable;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InvalidObjectException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

import kotlinx.serialization.UnknownFieldException;

/**
 * Shared helpers that build and throw exceptions, plus a few small callbacks.
 */
public final class LazyKtHelpers implements TextInputLayout.LengthCounter, ShapeAppearanceModel.CornerSizeUnaryOperator, CallbackToFutureAdapter.Resolver {
    public static void throwReflectionErrorWithParens(String message, Object first, Object second, Object third) {
        // The message, the three parts and a closing ')' are joined with no separators, so "get(",
        // 1, ", ", 2 gives "get(1, 2)".
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(first).append(second).append(third).append(')')
                .toString());
    }

    public static void throwReflectionErrorTerminated(String message, Object first, Object second, Object third) {
        // Builds the same text shape as the helper above: message, three parts, then ')'.
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(first).append(second).append(third).append(')').toString());
    }

    public static void throwReflectionError(String message, Object first, Object second, Object third) {
        // Like the two helpers above, but no closing parenthesis is appended.
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(first).append(second).append(third).toString());
    }

    public static void throwIllegalStateWithValue(String message, Object value) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static void throwReflectionErrorWithValue(String message, Object value) {
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(value).toString());
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static Path asPath(Object value) {
        // The cast is unchecked until run time: a non-Path value throws ClassCastException, while
        // null passes through as null.
        return (Path) value;
    }

    public static void throwIllegalArgumentIndex(int index, String message) {
        // The index goes after the message and a period ends the text, so 4 with "Bad index "
        // gives "Bad index 4.".
        throw new IllegalArgumentException(new StringBuilder(message).append(index).append('.').toString());
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalStateWithValues(Object first, Object second, String message) {
        // The message comes first in the text even though it is the last parameter, and first and
        // second follow it with no separator.
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).toString());
    }

    /**
     * Unlike the other throwers, this one declares a checked exception, so its callers must catch
     * or declare InvalidObjectException.
     */
    public static void throwInvalidObject(int index, String message) throws InvalidObjectException {
        throw new InvalidObjectException(new StringBuilder(message).append(index).append('.').toString());
    }

    public static void throwNoSuchElementWithMessage(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwIndexOutOfBounds(int index, StringBuilder builder) {
        // The index is appended to the caller's own builder, so that builder is still changed
        // after the exception leaves.
        builder.append(index);
        throw new IndexOutOfBoundsException(builder.toString());
    }

    public static void throwReflectionErrorWithSuffixValue(String message, Object value) {
        throw new KotlinReflectionInternalError(new StringBuilder(message).append(value).toString());
    }

    public static void throwConcurrentHashChange(Object key) {
        throw new ConcurrentModificationException("Hash code of a key (" + key + ") has changed after it was added to the persistent map.");
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    // The first int only sets the builder's initial capacity.
    public static void throwIndexOutOfBoundsRange(Object value, int capacity, int size) {
        // The value and the size are joined with no separator, so "Index 5, size " and 3 give
        // "Index 5, size 3".
        throw new IndexOutOfBoundsException(new StringBuilder(capacity).append(value).append(size).toString());
    }

    public static void throwIllegalStateWithMessageValues(Object first, Object second, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwUnsupportedOperation(String message, Object value) {
        throw new UnsupportedOperationException(new StringBuilder(message).append(value).toString());
    }

    public static LinkOption noFollowLinks() {
        return LinkOption.NOFOLLOW_LINKS;
    }

    public static void throwUnknownField(int index) {
        throw new UnknownFieldException("An unknown field for index " + index);
    }

    @Override
    public CornerSize apply(CornerSize size) {
        // Only absolute sizes are wrapped in a ClampedCornerSize that carries the same value; any
        // other CornerSize is returned as the same object.
        if (size instanceof AbsoluteCornerSize) {
            AbsoluteCornerSize absoluteSize = (AbsoluteCornerSize) size;
            return new ClampedCornerSize(absoluteSize.getCornerSize());
        }
        return size;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The future completes exceptionally as soon as the resolver runs; the string returned
        // afterwards is only a label, never the future's value.
        completer.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"));
        return "default failing getForegroundInfoAsync";
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        // A null editable counts as length 0 instead of throwing.
        if (editable != null) {
            return editable.length();
        }
        return 0;
    }
}
