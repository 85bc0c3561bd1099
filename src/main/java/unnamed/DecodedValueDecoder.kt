/*
 * Decodes ASN.1 time primitives. The tag picks a formatter, and the ASCII content is parsed as a
 * UTC date-time, then turned into an Instant.
 */
package unnamed

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

class DecodedValueDecoder : Asn1Decoder {
    override fun decode(element: AsnElement): AsnObject {
        val primitive = element.asPrimitive()
        val format = when (primitive.tag) {
            AsnTag.UTC_TIME -> UTC_TIME
            AsnTag.GENERALIZED_TIME -> GENERALIZED_TIME
            else -> throw TagMismatchException(AsnTag.UTC_TIME, primitive.tag, null)
        }
        val text = String(primitive.content, Charsets.US_ASCII)
        // Both formats need whole seconds and a trailing Z; content with fractional seconds or an
        // offset instead of Z throws DateTimeParseException.
        return DecodedValue(LocalDateTime.parse(text, format).toInstant(ZoneOffset.UTC))
    }

    private companion object {
        // Two-digit years 50 to 99 are 19xx, 00 to 49 are 20xx (RFC 5280).
        val UTC_TIME: DateTimeFormatter = DateTimeFormatterBuilder()
            .appendValueReduced(ChronoField.YEAR, 2, 2, 1950)
            .appendPattern("MMddHHmmss'Z'")
            .toFormatter()
        val GENERALIZED_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuuMMddHHmmss'Z'")
    }
}
