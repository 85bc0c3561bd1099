package unnamed

/** A message's text. */
data class TextPayload(val text: String)
