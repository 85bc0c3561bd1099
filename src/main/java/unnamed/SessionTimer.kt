package unnamed

/** The clock of the sessions: when a session saw something happen, in milliseconds. */
open class SessionTimer {
    fun now(): Long = System.currentTimeMillis()

    companion object {
        @JvmField
        val reference = TimeReference()
    }
}

/** The one session clock every session shares. */
class TimeReference : SessionTimer()
