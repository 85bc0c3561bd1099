package unnamed

/** Reports the outcome of sending a message to its recipient. */
fun publishResult(result: Any?) = Logger.track("messages", "sent", result)
