package unnamed

import kotlinx.coroutines.CoroutineScope

internal class SafeInvoker(
    private val scope: CoroutineScope,
    private val block: CancelHandler,
    private val input: Any?
) {

    suspend fun run(): InvocationResult {
        // runCatching also catches CancellationException, so cancellation is reported as an
        // InvocationFailure.
        val result = runCatching { block.handle(input) }
        return InvocationResult(
            result.exceptionOrNull()?.let(::InvocationFailure) ?: Unit
        )
    }
}
