package unnamed

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ClosedByteChannelException
import io.ktor.utils.io.InternalAPI
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlinx.io.Source

/**
 * Adapts a RawSource to a Ktor ByteReadChannel by reading data into an in-memory buffer that
 * readBuffer exposes. awaitContent fills that buffer through FillBuffer on the given context plus
 * a child Job. cancel cancels the job, closes the source and records a close cause. closedCause
 * and isClosedForRead then report that cause.
 */
class RawSourceChannel(
    internal val source: RawSource,
    private val context: CoroutineContext,
) : ByteReadChannel {
    internal val buffer = Buffer()
    /**
     * This Job is a child of the context's Job, if there is one, so cancelling the parent also
     * stops fills.
     */
    internal val job = Job(context[Job])
    private val scopeContext: CoroutineContext = context + job + CoroutineName("RawSourceChannel")
    internal var closeCause: CloseCause? = null

    override val closedCause: Throwable?
        get() {
            val cause = closeCause
            return cause?.unwrap(::ClosedByteChannelException)
        }

    /**
     * The channel is closed for read only once it is closed and every buffered byte has been
     * consumed.
     */
    override val isClosedForRead: Boolean get() = closeCause != null && buffer.exhausted()

    @InternalAPI
    override val readBuffer: Source get() = buffer

    override suspend fun awaitContent(count: Int): Boolean {
        if (closeCause != null) {
            return true
        }

        withContext(scopeContext) {
            FillBuffer(this@RawSourceChannel, count).invoke(this)
        }

        // Returns true only if at least count bytes are buffered; for example, 4 buffered bytes
        // with count 8 gives false.
        return buffer.size >= count
    }

    override fun cancel(e: Throwable?) {
        if (closeCause != null) {
            return
        }

        val exception = CancellationException(e?.message ?: "Channel was cancelled")
        exception.initCause(e)
        job.cancel(exception)
        source.close()

        closeCause = CloseCause(IOException(e?.message ?: "Channel was cancelled", e))
    }
}
