/*
 * Keeps one connection's stream sessions in a StreamTable and hands out ids for the streams this
 * side opens. Those ids step by two, so every local id keeps a single parity.
 */
package unnamed

/**
 * The streams of one connection. The connecting side ([enabled]) opens odd stream ids and takes
 * even ones from its peer; the accepting side the other way round.
 */
class StreamStorage(enabled: Boolean) {
    val evenRemoteIds: Boolean = enabled
    val lock = Any()
    val streams = StreamTable()
    /**
     * Starting at -1, the first local id is 1, then 3, 5 and so on; starting at 0, it is 2, then
     * 4, 6.
     */
    private var lastLocalId = if (enabled) -1 else 0

    /**
     * put returns false for an id that is already present and leaves the first session in place.
     */
    fun register(id: Int, session: StreamSession): Boolean = synchronized(lock) { streams.put(id, session) }

    fun find(id: Int): StreamSession? = streams.get(id) as StreamSession?

    fun release(id: Int) = streams.release(id)

    fun sessions(): List<StreamSession> = streams.values().map { it as StreamSession }

    /** The next id of a stream this side opens. */
    fun nextLocalId(): Int = synchronized(lock) {
        do {
            lastLocalId += 2
        } while (streams.findIndex(lastLocalId) >= 0)
        lastLocalId
    }
}
