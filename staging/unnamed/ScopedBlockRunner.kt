package unnamed

class ScopedBlockRunner(
    private val block: suspend BlockContext.(Any?, Any?, AttributeType?) -> BlockResult?
) {
    suspend fun run(scope: AudioEndpoint) {
        val blockContext = BlockContext()
        val context = scope.context
        val subject = scope.subject()
        // The context must be a CallContext, or this cast throws.
        val attributes = (scope.context as CallContext).attributes
        val key = AttributeKeys.typeInfo
        val typeInfo = attributes.toMap()[key] as AttributeType?
        val result = block(blockContext, context, subject, typeInfo)
        // A null result from the block forwards nothing.
        if (result != null) {
            scope.forward(result)
        }
    }
}
