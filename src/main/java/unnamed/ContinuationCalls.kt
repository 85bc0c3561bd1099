package unnamed

import kotlin.coroutines.Continuation

// Suspend calls made from compiled coroutine bodies, which pass their continuation themselves and
// get COROUTINE_SUSPENDED back when the call suspends.

@Suppress("UNCHECKED_CAST")
fun Sink2.send(element: Any?, continuation: Continuation<Any?>): Any? =
    (this::send as Function2<Any?, Continuation<Any?>, Any?>).invoke(element, continuation)

@Suppress("UNCHECKED_CAST")
fun Sink.process(request: ClientRequest, continuation: Continuation<Any?>): Any? =
    (this::process as Function2<Any?, Continuation<Any?>, Any?>).invoke(request, continuation)
