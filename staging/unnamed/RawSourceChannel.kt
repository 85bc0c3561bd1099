package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class RawSourceChannel(
    private val source: SourceHolder,
    private val context: CoroutineContext,
) : SourceChannel {
    private val buffer = ByteBuffer2()
    private val job = JobHolder(context[Job])
    private val scopeContext: CoroutineContext = context + job + CoroutineName("RawSourceChannel")
    private var closeCause: CloseCause? = null

    override fun closeReason(): Throwable? {
        val cause = closeCause
        return cause?.unwrap(CloseReason.Closed)
    }

    /**
     * A closed channel still counts as readable while buffered bytes remain.
     */
    override fun isClosedForRead(): Boolean = closeCause != null && buffer.isEmpty()

    override fun buffer(): ByteBuffer2 = buffer

    override suspend fun awaitAtLeast(count: Int): Boolean {
        // Once closed, this returns true without filling, so callers must check isClosedForRead
        // and the buffer size themselves.
        if (closeCause != null) {
            return true
        }

        withContext(scopeContext) {
            FillBuffer(this@RawSourceChannel, count).invoke(this)
        }

        return buffer.size >= count
    }

    override fun cancel(e: Throwable?) {
        // Repeat calls do nothing: only the first call cancels the job, closes the input and
        // records the cause.
        if (closeCause != null) {
            return
        }

        val exception = CancellationException(e?.message ?: "Channel was cancelled")
        exception.initCause(e)
        job.cancel(exception)
        source.input.close()

        closeCause = CloseCause(IOException(e?.message ?: "Channel was cancelled", e))
    }
}
