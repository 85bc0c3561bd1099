/*
 * Defines the request marker type and the concrete request that carries an HTTP request when
 * forwarded.
 */
package unnamed

import io.ktor.client.request.HttpRequestData

/**
 * A request that a [RequestAdapter] passes on as a [ListSource]; the sign-in [Host] resolves one to a token.
 * A forwarded one carries the HTTP request it stands for in [target].
 */
class Request : RequestSource {
    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var target: HttpRequestData
}

/** Where a request comes from; a [ForwardRequestCoroutine] forwards those that are a [Request]. */
interface RequestSource
