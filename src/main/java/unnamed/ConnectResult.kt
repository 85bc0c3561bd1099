/*
 * Gives one view of either connection kind: both expose the peer's address and a Job from their
 * coroutine context, so callers can join or watch the connection without knowing which way it
 * opened.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.job

/** The connection a connect request opened, the primary way or the legacy way. */
sealed interface ConnectResult {
    /** The peer's address. */
    val address: String

    /** The job the connection runs in; it completes when the connection ends. */
    val job: Job

    data class Primary(val connection: Connection) : ConnectResult {
        /**
         * Read from a fresh connection key on every access; it is not stored.
         */
        override val address get() = connection.key().address
        /**
         * This is the ConnectSession's SupervisorJob, which everything launched in that session
         * shares.
         */
        override val job get() = connection.session.coroutineContext.job
    }

    data class Legacy(val connection: LegacyConnection) : ConnectResult {
        override val address get() = connection.target.address
        override val job get() = connection.coroutineContext.job
    }
}
