/*
 * Lists the class bit patterns used: universal 00 and context-specific 10 in the top two bits.
 */
package unnamed

/** The class bits (the top two) of an ASN.1 identifier octet. */
enum class TagClass(val bits: Int) {
    UNIVERSAL(0x00),
    CONTEXT_SPECIFIC(0x80),
}
