package unnamed

/** Runs [call]: connects [client] to the call's endpoint; a failure is logged, not thrown (ConnectCoroutine2). */
internal suspend fun execute(client: RequestClient, call: RemoteCall) =
    ConnectCoroutine2(client, Node(call.endpoint.target(), client.sessions)).execute()
