package unnamed

/** Runs [call]: connects [client] to the call's endpoint; a failure is logged, not thrown (FailureLoggingConnectCoroutine). */
internal suspend fun execute(client: RequestClient, call: RemoteCall) =
    FailureLoggingConnectCoroutine(client, Node(call.endpoint.target(), client.sessions)).execute()
