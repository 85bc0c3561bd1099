/*
 * Gives sessions the time of Clocks.system and keeps one shared TimeReference in the companion.
 */
package unnamed

/**
 * The clock of the sessions: when a session saw something happen, in milliseconds, by [Clocks.system].
 * AppComponent2 checks [companion] before it reads [Clocks.system].
 */
open class SessionTimer {
    /**
     * Reads the clock at each call; nothing is cached.
     */
    fun now(): Long = Clocks.system.now()

    companion object {
        @JvmField
        val companion: Clocks = Clocks

        @JvmField
        val reference = TimeReference()
    }
}

/** The one session clock every session shares. */
class TimeReference : SessionTimer()
