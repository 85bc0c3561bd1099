/*
 * Installs a catch-all GET route that turns the sign-in redirect's query into one of three
 * callbacks plus a plain-text page for the browser; errors and missing codes get status 400.
 */
package unnamed

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing

/**
 * The sign-in callback server's module: it answers the provider's redirect on any path. A redirect
 * with `error=access_denied` means the user cancelled ([onCancel]); any other `error` is reported to
 * [onError]; a redirect without an error brings the provider's code, which goes to [onCode] (one
 * without a code is reported to [onError]).
 */
class AuthResponseHandler(
    private val onError: (Throwable) -> Unit,
    private val onCancel: () -> Unit,
    private val onCode: (String) -> Unit,
) : suspend (Application) -> Unit {
    override suspend fun invoke(application: Application) {
        application.routing {
            get("/{path...}") {
                val error = call.request.queryParameters["error"]
                val code = call.request.queryParameters["code"]
                when (error) {
                    // With no error the code alone decides, so a bare redirect counts as a
                    // failure, not a cancel.
                    null -> if (code != null) {
                        // The page is sent before onCode runs, so the browser has its answer even
                        // if the callback takes long or throws.
                        call.respondText("Signed in. You can close this window and return to the app.")
                        onCode(code)
                    } else {
                        onError(IllegalStateException("Sign-in failed: the answer has no code"))
                        call.respondText("Sign-in failed. You can close this window and try again.", status = HttpStatusCode.BadRequest)
                    }
                    "access_denied" -> {
                        // Cancelling is not an error: onError is not called and the page keeps the
                        // default status 200.
                        onCancel()
                        call.respondText("Sign-in was cancelled. You can close this window.")
                    }
                    else -> {
                        val description = call.request.queryParameters["error_description"]
                        // The description is appended in parentheses when present:
                        // error=invalid_scope with error_description=bad gives "Sign-in failed:
                        // invalid_scope (bad)".
                        onError(IllegalStateException("Sign-in failed: $error${description?.let { " ($it)" } ?: ""}"))
                        call.respondText("Sign-in failed. You can close this window and try again.", status = HttpStatusCode.BadRequest)
                    }
                }
            }
        }
    }
}
