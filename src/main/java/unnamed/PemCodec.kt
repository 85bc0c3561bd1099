/*
 * Reads only the first PEM block in the text. Its label must be registered, and the label's
 * reader, or the DER decoder when it has none, turns the content into an object. Text without a
 * block, or with an unregistered label, throws AsnDecodingException.
 */
package unnamed

import java.io.StringReader
import org.bouncycastle.util.io.pem.PemReader

/** An [Asn1Decoder] that also reads PEM text under the labels it registers. */
abstract class PemCodec(private val labels: Array<PemLabel>) : Asn1Decoder {
    /** Decodes the first PEM block; a label without a reader holds the DER this decoder reads. */
    fun decodeFromPem(pem: String): AsnObject {
        val block = PemReader(StringReader(pem)).use { it.readPemObject() }
            ?: throw AsnDecodingException("No PEM block found")
        val label = labels.firstOrNull { it.label == block.type }
            ?: throw AsnDecodingException("Unsupported PEM label: ${block.type}")
        return label.reader?.invoke(block.content) ?: decode(AsnCodec.parse(block.content))
    }
}
