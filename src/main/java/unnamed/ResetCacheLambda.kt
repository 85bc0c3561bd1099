package unnamed

/**
 * Loads through [CacheController]; on any failure, reports the current count together with the error.
 */
class ResetCacheLambda(private val cache: CacheController) {
	suspend operator fun invoke(): FlaggedResult {
		val result: LoadResult = try {
			CacheController.load(cache, true) as LoadResult
		} catch (e: Throwable) {
			// Any Throwable becomes a LoadFailure value instead of propagating.
			LoadFailure(cache.counter.value.count(), e)
		}
		// The flag is true on both success and failure.
		return FlaggedResult(result, true)
	}
}
