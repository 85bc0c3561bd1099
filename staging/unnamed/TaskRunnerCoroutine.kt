package unnamed

internal suspend fun taskRunnerCoroutine(call: IncomingCall) {
    // Only the host header of the incoming call is checked here.
    HostHeaderChecker.checkHostHeader(call)
}
