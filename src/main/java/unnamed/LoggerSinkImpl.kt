package unnamed

/** The storage of older versions as AppComponent names it (key fz2); it is only read. */
interface LoggerSinkImpl {
    /** Whether the old storage's file is there. */
    fun exists(): Boolean

    /** The stored values, or an empty map when there is no file. */
    fun read(): Map<String, String>
}
