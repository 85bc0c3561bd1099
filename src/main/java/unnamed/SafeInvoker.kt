package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SafeInvoker(
    private val scope: CoroutineScope,
    private val block: CancelHandler,
    private val input: Any?
) {

    suspend fun run(): Result<Unit> {
        // runCatching also catches CancellationException, so cancellation is reported as a
        // failure.
        val result = runCatching { block.handle(input) }
        return result.exceptionOrNull()?.let { Result.failure(it) } ?: Result.success(Unit)
    }
}
