package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The phone at [address], whose streams [client] requests on the route [route] names. */
class PhoneEndpoint(val address: String, private val client: StreamClient, private val route: RouteInfo) {
    /** The items of the stream [request] asks for. */
    fun requestFlow(request: StreamRequest): Flow<Any?> = flow { RouteStreamCoroutine(route, request, client).invoke(this) }
}
