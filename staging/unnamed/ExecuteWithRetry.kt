package unnamed

class ExecuteWithRetry(
    private val source: AttributeKey,
    private val tag: String,
    private val block: suspend (Any?, CallHolder, CallContextHolder) -> Unit,
    private val transform: (Any?, CallContext) -> Any?,
    private val input: Any?,
    private val context: CallContext
) {

    suspend operator fun invoke() {
        val enterName = source.name
        AttributeGuard.enter(enterName, tag)
        // transform runs after enter, inside the guarded region.
        val transformed = transform(input, context)
        val call = context.call
        val value = context.value()
        block(transformed, call, value)
        val exitName = source.name
        // Reached only when transform and block return normally.
        AttributeGuard.exit(exitName, tag)
    }
}
