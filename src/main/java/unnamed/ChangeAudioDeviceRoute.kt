package unnamed

/** The route "sessions.changeAudioDevice" the phone calls. */
data object ChangeAudioDeviceRoute : RouteTag("sessions.changeAudioDevice")
