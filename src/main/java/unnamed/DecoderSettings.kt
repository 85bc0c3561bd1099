/*
 * Copies the codec and format from the defaults once, at construction.
 */
package unnamed

/** The codec and format the phone's audio packets are in, from [defaults]. */
class DecoderSettings(defaults: DecoderDefaults) {
    val codec = defaults.codec
    val format = defaults.format
}
