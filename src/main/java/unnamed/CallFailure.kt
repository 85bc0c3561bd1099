package unnamed

import io.ktor.server.application.ApplicationCall

/** The details of a failed call handed to an [ErrorFeature] in debug mode. */
data class CallFailure(val call: ApplicationCall, val cause: Throwable)
