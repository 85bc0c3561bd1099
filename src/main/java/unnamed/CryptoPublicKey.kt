package unnamed

/** A public key decoded from a SubjectPublicKeyInfo. */
interface CryptoPublicKey : AsnObject
