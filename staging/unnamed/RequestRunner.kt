package unnamed

class RequestRunner(
    private val dataSource: RequestSource,
) {
    suspend fun execute(body: RequestInput, headers: RequestHeaders, metadata: RequestMetadata) {
        val flowAdapter = FlowBuilder.build(RequestFlow(dataSource.settings.state, body.id))
        val responseResult = FlowBuilder.awaitResult(MergedFlow(flowAdapter, ResponseHandler(null, body)))

        // A null result means nothing is delivered and no error is raised.
        responseResult?.deliver(headers, metadata)
    }
}
