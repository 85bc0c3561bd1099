/*
 * Reports a login failure, re-authenticates, then stores an emitter for the source.
 */
package unnamed

internal suspend fun Host.loginFailedAction(source: EventSource) {
    reportError(source, "login_failed", "Failed to login")
    authenticator.authenticate()
    store.value = ValueEmitter(source)
}
