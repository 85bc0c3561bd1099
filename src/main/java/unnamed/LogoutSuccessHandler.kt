/*
 * Waits until the routing session reaches the logout-success URL, then calls the success callback.
 */
package unnamed

class LogoutSuccessHandler(private val onSuccess: () -> Unit) : suspend (RoutingHandler) -> Unit {
    override suspend fun invoke(scope: RoutingHandler) {
        Navigator.awaitUrl(scope.session, "https://vendor.example/native/logout/success")
        this.onSuccess.invoke()
    }
}
