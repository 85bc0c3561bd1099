/*
 * Unwraps a submit result inside a Raise scope; 204 passes, while 404 or 301 raise an IOException
 * naming the status.
 */
package unnamed

import arrow.core.Either
import arrow.core.raise.Raise
import java.io.IOException

/** The answer a submit got; its failure, or a status that is no success, is raised. */
fun Raise<Exception>.bindResponse(response: Either<Exception, HttpResponse>): HttpResponse {
    val answer = response.bind()
    if (answer.status !in 200..299) raise(IOException("The local server answered ${answer.status}"))
    return answer
}
