package unnamed

import io.ktor.client.request.HttpRequestData

/**
 * A request that a [RequestAdapter] passes on as a [ListSource]; the sign-in [Host] resolves one to a token.
 * [target] is the HTTP request it stands for.
 */
class Request(val target: HttpRequestData) : RequestSource

/** Where a request comes from; a [ForwardRequestCoroutine] forwards those that are a [Request]. */
interface RequestSource
