/*
 * Fixed defaults read by DecoderSettings: the codec "pcm16", which DecoderFactory decodes, and one
 * AudioFormat.
 */
package unnamed

/** The decoder defaults AppComponent2 keeps under key jd3, where AppComponent keeps its diagnostics state: one object with both names. */
class DecoderDefaults : DiagnosticsState() {
    /** The codec and format of the packets when nothing else is said. */
    val codec = "pcm16"
    val format = AudioFormat(48000, 16, 1)
}
