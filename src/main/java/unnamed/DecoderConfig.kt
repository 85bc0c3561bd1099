/*
 * Copies the codec and format from the settings once, at construction.
 */
package unnamed

/** A connection's decoder setup, from [settings]. */
class DecoderConfig(settings: DecoderSettings) {
    val codec = settings.codec
    val format = settings.format
}
