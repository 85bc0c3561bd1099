/*
 * Hands a non-null request body, with the session's headers and metadata, to the handler's
 * assembler.
 */
package unnamed

internal class RequestExecutor(
    private val request: RequestBody?,
    private val handler: MainScreen,
    private val session: SessionInfo,
) {
    suspend fun run() {
        if (request != null) {
            val assembler = handler.assembler
            // Any other SessionInfo type makes this cast throw.
            val info = session as DefaultSessionInfo
            assembler.assemble(request, info.headers, info.metadata)
        }
    }
}
