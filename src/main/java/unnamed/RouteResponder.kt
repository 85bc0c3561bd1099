/*
 * Adapts the connection's request kinds to the program's two handlers. Fire-and-forget values go
 * to the stop handler. Request-responses go to the route handler together with the requester.
 * Stream and channel requests fail with the value's route in the message.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/**
 * Answers the phone's requests on a connection: request-responses go to [routes], fire-and-forgets
 * (the lifecycle routes) to [stops]; the program answers no streams or channels. [requester] is
 * the connection's requester towards the phone.
 */
class RouteResponder(
    private val routes: RouteHandler,
    private val stops: StopRouteHandler,
    private val requester: Encoder,
) : Encoder {
    /**
     * Shares the requester's coroutine context rather than having one of its own.
     */
    override val coroutineContext: CoroutineContext
        get() = requester.coroutineContext

    /**
     * Incoming data is not read; the buffer is only closed.
     */
    override suspend fun emit(data: ByteBuffer2) = data.close()

    override suspend fun collect(value: ResourceEvent) = stops.invoke(value)

    override suspend fun collectSafely(value: ResourceEvent): ResourceEvent = routes(requester, value)

    /**
     * Both stream kinds throw at once, before any flow is built, and name the route that routeOf
     * finds in the value.
     */
    override fun flowOf(value: ResourceEvent): Flow<ResourceEvent> = throw IllegalStateException("Unknown route: ${routeOf(value)}")

    override fun flowWith(value: ResourceEvent, options: Options2): Flow<ResourceEvent> =
        throw IllegalStateException("Unknown route: ${routeOf(value)}")
}
