@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Base of the hand-written continuations: a state machine's saved state, resumed into [completion]. */
abstract class Continuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion)
