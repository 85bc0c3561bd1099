/*
 * Supplies the pieces for composing a session's content without nodes of its own. These are a host
 * tied to a parent composition context, an applier whose tree operations all do nothing, a
 * composition built from those two, and a root that provides the given locals and calls the
 * compiled content with the session as receiver. SessionComposition.start runs runComposition for
 * the host inside a coroutine scope with no locals, started directly on the caller's continuation,
 * so it returns either the result or the suspension marker. A null app throws NullPointerException
 * before composing begins. The file-level suppressions let the code reach Compose internals such
 * as ComposableLambdaImpl.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package unnamed

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An application that [runComposition] composes under [parent]: [started] completes when it first
 * starts, and its composition ends once [state] turns true.
 */
class CompositionHost(val parent: CompositionContext) {
    /**
     * Completed on the first start; waiters are released then, and any later complete changes
     * nothing.
     */
    val started = CompletableDeferred<Unit>()
    val lock = Any()
    /**
     * Starts false; together with started, it tells whether the host has already started.
     */
    var isStarted = false
    /**
     * A state flow, so watchers see only the latest value, and setting false again emits nothing
     * new.
     */
    val state = MutableStateFlow(false)
}

/** The applier of a composition that builds no nodes: a presenter's, or an application's, whose windows compose their own. */
class NodeApplier : AbstractApplier<Unit>(Unit) {
    /**
     * Every tree change is ignored, because the root is Unit and no node is ever built.
     */
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun remove(index: Int, count: Int) {}
    /**
     * Nothing to clear, since no node was ever added.
     */
    override fun onClear() {}
}

/** The composition of [host]'s content, applied through [applier]. */
fun HostComposition(host: CompositionHost, applier: Applier<*>): Composition = Composition(applier, host.parent)

/** Sets a compiled composable lambda as the composition's content. */
fun Composition.setContent(content: ComposableLambdaImpl) = setContent(content as @Composable () -> Unit)

/** The values the root provides to the content as composition locals. */
typealias RootOptions = Array<ProvidedValue<*>>

/** The root of a host's composition: [content] composed with [state] as its receiver, under [options]. */
fun RootContent(state: RootState, content: ComposableLambdaImpl, options: RootOptions): @Composable () -> Unit = {
    CompositionLocalProvider(*options) { content.invoke(state, currentComposer, 0) }
}

/** The application a session's content is composed for. */
typealias Application = CompositionHost

/** What the root content receives: the session it is composed for. */
typealias RootState = Session

/** The receiver of a session's composed content. */
typealias ContentScope = Session

/** Starts a session's composition; ComposeWrapperLambda names it SessionRunner. */
object SessionComposition {
    /** Composes [content] for [session] in [app] until the app ends; called with its continuation [cont]. */
    fun start(app: Application?, session: Session, content: ComposableLambdaImpl, cont: Continuation<Any?>): Any? =
        suspend { coroutineScope { runComposition(app!!, session, content, emptyArray())(this) } }.startCoroutineUninterceptedOrReturn(cont)
}
