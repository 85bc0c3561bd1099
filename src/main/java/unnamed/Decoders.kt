/*
 * Turns raw bytes into a named text resource after checking the magic prefix.
 */
package unnamed

/** Decodes resources. */
object Decoders {
    /**
     * [bytes] read with [options] as a resource of kind [headers], under [name]. Fails with
     * IllegalArgumentException when the text does not start with the kind's magic text.
     */
    fun decode(name: String, bytes: ByteArray, headers: HeaderSpec, options: DecodeOptions): DecodedResource {
        val text = String(bytes, options.charset)
        // The check runs on the decoded text, so the magic must come through the chosen charset
        // unchanged; it is stripped before the resource is returned.
        require(text.startsWith(headers.magic)) { "$name is not a $headers resource" }
        return DecodedResource(name, text.removePrefix(headers.magic))
    }
}
