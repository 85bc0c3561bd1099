/*
 * A fun interface, so any suspend lambda over a request can serve as handler.
 */
package unnamed

/** Runs one export request; its answer, if any, is the result. */
fun interface ExportHandler {
    suspend fun handle(request: ExportRequest): Any?
}
