package unnamed

/** A decoded X.509 TBSCertificate; the subject's public key is kept as its raw SPKI sequence. */
class DecodedRecord(
    val version: Int?,
    val serialNumber: ByteArray,
    val signatureAlgorithm: DescriptorValue,
    val issuerName: List<SetEntry>,
    val validFrom: DecodedValue,
    val validUntil: DecodedValue,
    val subjectName: List<SetEntry>,
    val publicKey: AsnSequence,
    val issuerUniqueId: BitString?,
    val subjectUniqueId: BitString?,
    val extensions: List<ExtensionEntry>?,
) : AsnObject
