package unnamed

// Dispatches the payload to the target together with Unit.
internal suspend fun submit(target: Target, payload: Payload) {
  // Unit fills the second argument, and nothing is returned to the caller.
  target.dispatch(
    payload,
    Unit,
  )
}
