/*
 * Forwards a request's name to the client's name-based dispatch.
 */
package unnamed

public suspend fun Client.dispatch(name: DispatchRequest) {
    dispatchByName(name.name)
}
