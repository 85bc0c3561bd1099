/*
 * A primitive keeps its content octets exactly as parsed, without interpreting them.
 */
package unnamed

class AsnPrimitive(tag: AsnTag, @JvmField val content: ByteArray) : AsnElement(tag)
