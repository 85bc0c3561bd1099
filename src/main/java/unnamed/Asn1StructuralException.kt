/*
 * Thrown when DER input is malformed, truncated or lacks an expected element.
 */
package unnamed

class Asn1StructuralException(message: String) : AsnDecodingException(message)
