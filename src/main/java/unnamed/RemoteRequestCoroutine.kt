package unnamed

// Runs a remote request for the given endpoint and token.
internal suspend fun remoteRequest(
  client: RequestClient,
  endpoint: String,
  token:    String,
) {
  execute(
    client,
    RemoteCall(Endpoint(endpoint), Token(token), RequestOrigin.Remote),
  )
}
