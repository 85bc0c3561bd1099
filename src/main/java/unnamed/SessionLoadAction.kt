/*
 * Runs as a resumable suspend step that takes a FlowCollector2. It first waits for
 * sender.collect(RequestMarker), then decodes the payload into a SessionMessage and emits an
 * all-empty SessionRecord through a RecordMapper over the collector. label records progress: 0 is
 * the start, 1 is resumed after collect, and 2 is resumed after emit. scope holds the collector
 * across suspensions. invoke builds a fresh instance through create and starts it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

class SessionLoadAction(
    val sender: SignalSource,
    val format: JsonCodec,
    val payload: ResourceEvent,
    val owner: SessionOwner,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<FlowCollector2, Continuation<Unit>, Any?> {
    var label: Int = 0
    var scope: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // On a resumption at label 1, this restores the collector that was saved before
        // suspending.
        val scopeA = scope as FlowCollector2?
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Rethrows any exception carried by the resumed result before continuing.
                ResultKt.throwOnFailure(result)

                val s = sender

                // The collector and the next label are saved before the call, so a later
                // resumption lands in case 1 with the collector intact.
                scope = scopeA
                label = 1
                if (s.collect(RequestMarker, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                ResultKt.throwOnFailure(result)
            }
            2 -> {
                ResultKt.throwOnFailure(result)
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }

        // Reached either directly, when collect did not suspend, or through case 1. owner must be
        // a RemoteSession, or the cast below throws.
        val bytes = payload.readBytes(-1, format)
        val message = format.decodeFromBytes(SessionMessage.serializer(), bytes) as SessionMessage
        val audioSource = (owner as RemoteSession).audioSource
        val record = SessionRecord(
            EmptyOptions,
            EmptyOptions,
            EmptyList,
            EmptyList,
            EmptyList,
            EmptyOptions,
            EmptyOptions,
            EmptyList
        )

        // Moving to label 2 before emitting means that a suspended emit, once resumed, simply
        // returns Unit.
        scope = null
        label = 2
        // Throws CancellationException if the job was cancelled, so a cancelled caller emits
        // nothing.
        context.ensureActive()
        var o: Any? = RecordMapper(scopeA).emit(record, this)
        if (o !== COROUTINE_SUSPENDED) {
            o = Unit
        }
        if (o !== COROUTINE_SUSPENDED) {
            o = Unit
        }
        if (o !== COROUTINE_SUSPENDED) {
            o = Unit
        }
        if (o === suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Copies the captured values into a new instance and binds it to the collector given as value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val h = SessionLoadAction(sender, format, payload, owner, completion)
        h.scope = value
        return h as Continuation<Unit>
    }

    override fun invoke(p1: FlowCollector2, p2: Continuation<Unit>): Any? {
        // Starts with a successful Unit result, so the throwOnFailure check in case 0 passes.
        return (create(p1, p2) as SessionLoadAction).invokeSuspend(Result.success(Unit))
    }
}
