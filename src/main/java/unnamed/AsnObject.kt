package unnamed

/** A value decoded from ASN.1 by an [Asn1Decoder]. */
interface AsnObject
