package unnamed

// Emits an event for the resolved target through the dispatcher's channel.
internal suspend fun emitTo(
  source: EventDispatcher,
  sink: EventTarget,
) {
  // The cast throws unless sink is a ResolvedEventTarget, and the second field is always null.
  source.channel.events.emit(DispatchEvent((sink as ResolvedEventTarget).value, null))
}
