package net.belrivex.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** A screen comes in from the end, over the one before. */
fun walletNavHostLambda11(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) + fadeIn()

fun walletNavHostLambda12(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start) + fadeOut()

/** Back: the screen before comes in from the start. */
fun walletNavHostLambda13(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End) + fadeIn()

fun walletNavHostLambda14(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End) + fadeOut()

/** A messenger's request comes up from below and goes down again. */
fun walletNavHostLambda15(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up)

fun walletNavHostLambda16(scope: AnimatedContentTransitionScope<*>): Any? = fadeOut()

fun walletNavHostLambda17(scope: AnimatedContentTransitionScope<*>): Any? = fadeIn()

fun walletNavHostLambda18(scope: AnimatedContentTransitionScope<*>): Any? =
    scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down)

/** The screen that only opens a link shows no animation of its own. */
fun walletNavHostLambda19(scope: AnimatedContentTransitionScope<*>): Any? = EnterTransition.None

fun walletNavHostLambda20(scope: AnimatedContentTransitionScope<*>): Any? = ExitTransition.None

/** The scanner fades in and out. */
fun walletNavHostLambda21(scope: AnimatedContentTransitionScope<*>): Any? = fadeIn()

fun walletNavHostLambda22(scope: AnimatedContentTransitionScope<*>): Any? = fadeOut()

/** The host's link callback where its caller gives none: the link is not opened. */
fun walletNavHostLambda23(value: String): Any? = Unit

/** An Int callback where its caller gives none. */
fun walletNavHostLambda24(value: Int): Any? = Unit
