package unnamed

/** The route "sender.sendAudio" the phone calls. */
data object SendAudioRoute : RouteTag("sender.sendAudio")
