package unnamed

/** A PEM label a [PemCodec] accepts, and the reader for its bytes if they are not its DER form. */
class PemLabel(val label: String, val reader: ((ByteArray) -> AsnObject)?)
