/*
 * A producer block that bridges a presenter into a channel. If molecule.started is false, it logs
 * a message and suspends in first, given ReadyPredicate, until that call returns. It then calls
 * launchPresenter on the producer with the options flow, the transform as the composable, and a
 * callback that sends each value into the producer. label 0 is the start, 1 the resume after
 * waiting, and 2 the resume after awaitClose.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.compose.runtime.Composable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Waits until molecule.started is true, then wires options and transform into the producer. It
 * then suspends in awaitClose until that call returns.
 */
class MoleculeCollectLambda : SuspendLambda, Function2<ProducerScope<Any?>?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var scope: Any? = null

    @JvmField
    val molecule: MoleculeHost

    @JvmField
    val transform: Function2<Any?, Any?, Any?>

    constructor(molecule: MoleculeHost, transform: Function2<Any?, Any?, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.molecule = molecule
        this.transform = transform
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Read before the when so that both label 0 and the resume at label 1 have the producer;
        // at label 2 the field is already null and unused.
        val producer = this.scope as ProducerScope<Any?>?
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val mainThreadGuard = Flags.enabled
                val readyState = this.molecule.started.value
                // started.value must be a Boolean, or this cast throws.
                if (!(readyState as Boolean)) {
                    val molecule = this.molecule
                    // Stored before suspending because the resume re-reads the producer from this
                    // field.
                    this.scope = producer
                    this.label = 1
                    val startupMessage = "Tried to use molecule before compose UI was started. Waiting\u2026"
                    Logger.log(startupMessage, null as Throwable?)
                    val firstRef: suspend (Flow<Any?>, suspend (Any?) -> Boolean) -> Any? = Flow<Any?>::first
                    var readyFlow: Any? = (firstRef as Function3<Any?, Any?, Any?, Any?>).invoke(molecule.started, ReadyPredicate(null), this)
                    if (readyFlow !== coroutine_suspended) readyFlow = Unit
                    if (readyFlow === coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
            }
            1 -> {
                result.throwOnFailure()
            }
            2 -> {
                result.throwOnFailure()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val flow = this.molecule.options
        val dispatcher = Dispatchers.Main
        // Each value the presenter reports goes through logValue, which sends it into this
        // producer.
        producer!!.launchPresenter({ value: Any? -> logValue(producer, value) }, flow, transform as @Composable () -> Any?)

        // Cleared before awaitClose, since the label 2 branch just returns Unit.
        this.scope = null
        this.label = 2
        if ((producer!!::awaitClose as Function2<Any?, Continuation<Unit>, Any?>).invoke({}, this) === coroutine_suspended) {
            return coroutine_suspended
        }
        return Unit
    }

    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = MoleculeCollectLambda(this.molecule, this.transform, completion as Continuation<Any?>)
        lambda.scope = scope
        return lambda
    }

    override fun invoke(scope: ProducerScope<Any?>?, completion: Continuation<Any?>?): Any? {
        return (this.create(scope, completion!!) as MoleculeCollectLambda).invokeSuspend(Result.success(Unit))
    }

    companion object {
        /**
         * getOrThrow makes a failed trySend, such as one on a closed channel, throw in the caller
         * of the callback instead of silently dropping the value.
         */
        @JvmStatic
        fun logValue(producer: ProducerScope<Any?>?, value: Any?): Unit {
            // The producer must not be null, or this cast fails.
            (producer as ProducerScope<Any?>).trySend(value).getOrThrow()
            return Unit
        }
    }
}
