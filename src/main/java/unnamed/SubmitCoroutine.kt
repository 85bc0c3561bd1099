package unnamed

// Sends the payload to the target.
internal suspend fun submit(target: Target, payload: Payload) {
  // Suspends until the target takes it; nothing is returned to the caller.
  target.send(
    payload,
  )
}
