package unnamed

class CompletionCoroutine(
    val owner: CompletionOwner
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Nothing to run; this step completes at once.
    }
}
