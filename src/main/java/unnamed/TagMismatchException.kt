/*
 * Reports an ASN.1 decoding failure where one tag was expected and another found, with both tags
 * in the message.
 */
package unnamed

class TagMismatchException(expected: AsnTag, actual: AsnTag, cause: Throwable?) :
    AsnDecodingException("Expected $expected but found $actual", cause)
