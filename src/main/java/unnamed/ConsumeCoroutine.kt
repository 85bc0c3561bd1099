package unnamed

// Passes each export request to the controller's handler.
internal suspend fun consume(
    item: ExportRequest,
    consumer: ExportController,
) {
    // Any exception from handle reaches the caller, since nothing is caught here.
    consumer.handler.handle(item)
}
