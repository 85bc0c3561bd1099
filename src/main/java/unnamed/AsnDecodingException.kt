package unnamed

/** Any failure to decode ASN.1. */
open class AsnDecodingException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
