package unnamed

import kotlinx.coroutines.delay

// Waits for the given time, then fails the pending continuation with a timeout.
internal suspend fun delayedResume(delayMillis: Long, holder: DensityScope) {

  // The wait is split in two delays, the last one 8 ms long.
  // If cancelled, the continuation is never taken.
  delay(delayMillis - 8L)
  // For 100 ms this waits 92 then 8. Under 8, the first delay returns at once.
  delay(8L)

  // The continuation is read only after both delays; when it is null, nothing is failed.
  val continuation = holder.contA
  if (continuation != null) {
    val timeout = ResumeTimeoutException(delayMillis)
    continuation.resumeWith(Result.failure(timeout))
  }
}
