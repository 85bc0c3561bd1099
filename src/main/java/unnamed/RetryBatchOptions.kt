package unnamed

/** Send a batch, trying again up to [retry] times while there is no connection to send it to. */
data class RetryBatchOptions(val retry: Int) : BatchOptions
