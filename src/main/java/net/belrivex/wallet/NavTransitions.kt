package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** A screen comes in from the end, over the one before. */
fun defaultEnterTransition(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) + fadeIn()

fun defaultExitTransition(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start) + fadeOut()

/** Back: the screen before comes in from the start. */
fun defaultPopEnterTransition(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End) + fadeIn()

fun defaultPopExitTransition(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End) + fadeOut()

/** A messenger's request comes up from below and goes down again. */
fun messengerRequestEnterTransition(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up)

fun messengerRequestExitTransition(scope: AnimatedContentTransitionScope<*>): Any? = fadeOut()

fun messengerRequestPopEnterTransition(scope: AnimatedContentTransitionScope<*>): Any? = fadeIn()

fun messengerRequestPopExitTransition(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down)

/** The screen that only opens a link shows no animation of its own. */
fun handleUriEnterTransition(scope: AnimatedContentTransitionScope<*>): Any? = EnterTransition.None

fun handleUriExitTransition(scope: AnimatedContentTransitionScope<*>): Any? = ExitTransition.None

/** The scanner fades in and out. */
fun scanQrEnterTransition(scope: AnimatedContentTransitionScope<*>): Any? = fadeIn()

fun scanQrExitTransition(scope: AnimatedContentTransitionScope<*>): Any? = fadeOut()

/** The host's link callback where its caller gives none: the link is not opened. */
fun ignoreUri(uri: String): Any? = Unit

/** An Int callback where its caller gives none. */
fun ignoreInt(value: Int): Any? = Unit
