/*
 * Describes one audio-graph stream. OUTPUT_ID and INPUT_ID name the primary output stream and the
 * primary input stream.
 */
package unnamed

/** A stream of the desktop's audio graph: where its audio comes from or goes to ([source]) and its direction. */
data class StreamConfig(val id: String, val name: String, val source: StreamSource, val headers: Headers, val nodeType: Int) {
    companion object {
        const val OUTPUT_ID = "primary-output"
        const val INPUT_ID = "primary-input"
    }
}
