package unnamed;

import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.collections.CollectionsKt;

/**
 * Parses SubjectPublicKeyInfo structures into EC or RSA public keys, and registers the PEM labels
 * this codec accepts.
 */
public final class SubjectPublicKeyParser extends PemCodec {
    public SubjectPublicKeyParser() {
        super(keys());
    }

    /**
     * The plain "PUBLIC KEY" label carries no reader of its own, while "RSA PUBLIC KEY" gets an
     * RsaPublicKeyReader.
     */
    private static PemLabel[] keys() {
        return new PemLabel[] {
            new PemLabel("PUBLIC KEY", null),
            new PemLabel("RSA PUBLIC KEY", new RsaPublicKeyReader())
        };
    }

    /**
     * Expects exactly an algorithm sequence followed by a key bit string. Any non-fatal error
     * comes out as an Asn1Exception.
     */
    public static CryptoPublicKey parsePublicKey(Asn1Sequence input) {
        Object result;
        try {
            SequenceIterator seq = new SequenceIterator(input);
            // The outer sequence must hold exactly two children: the algorithm identifier and the
            // key bits.
            if (input.children.size() != 2) {
                throw new Asn1StructuralException("Invalid SPKI Structure!");
            }
            Asn1Sequence algorithm = (Asn1Sequence) seq.next();
            // The algorithm identifier must hold exactly two children: the key type OID and its
            // parameter. The parameter is a curve OID for EC and NULL for RSA.
            if (algorithm.children.size() != 2) {
                throw new Asn1StructuralException("Superfluous data in  SPKI!");
            }
            ObjectIdentifier oid = ObjectIdentifierDecoder.decode((Asn1Element) CollectionsKt.first(algorithm.children));
            if (oid.equals(EcPublicKey.OID)) {
                ObjectIdentifier namedOid = ObjectIdentifierDecoder.decode((Asn1Element) algorithm.children.get(1));

                EcCurve namedDomain = null;
                // Linear search over the supported curves. An unknown curve OID fails below.
                EntryIterator curves = new EntryIterator(EcCurve.ENTRIES);
                while (curves.hasNext()) {
                    EcCurve candidate = (EcCurve) curves.next();
                    if (candidate.oid.equals(namedOid)) {
                        namedDomain = candidate;
                        break;
                    }
                }

                if (namedDomain == null) {
                    throw new Asn1Exception("Curve not supported: " + namedOid);
                }
                Asn1Element keyElement = (Asn1Element) seq.next();
                BitString keyBits = (BitString) BitString.Companion.decode(keyElement, TagConstants.BIT_STRING);
                // only uncompressed points are accepted
                if (ByteArrays.firstByte(keyBits.rawBytes) != 4) {
                    throw new Asn1Exception("EC key not prefixed with 0x04");
                }
                List xy = ByteArrays.tail(keyBits.rawBytes);
                BitLength bitLength = (BitLength) namedDomain.lazyBitLength.getValue();
                int bits = BitLength.Companion.toBits(bitLength.raw);
                // Ceiling division of the curve size into bytes, e.g. 256 bits gives 32 bytes and
                // 521 bits gives 66.
                int keyLen = Integer.divideUnsigned(bits, 8) + (Integer.remainderUnsigned(bits, 8) != 0 ? 1 : 0);
                // After the 0x04 prefix, x is the first keyLen bytes and y is the next keyLen
                // bytes.
                byte[] x = CollectionsKt.toByteArray(CollectionsKt.take(xy, keyLen));
                byte[] y = CollectionsKt.toByteArray(CollectionsKt.take(CollectionsKt.drop(xy, keyLen), keyLen));
                EcPointCandidate point = EcPointFactory.create(namedDomain, x, y);
                result = new EcPublicKey(point.get(), false);
            } else if (!oid.equals(RsaPublicKey.OID)) {
                throw new Asn1Exception("Unsupported Key Type: " + oid);
            } else {
                // RSA keys require an ASN.1 NULL parameter.
                Asn1Decoding.readNull((Asn1Element) algorithm.children.get(1));

                Asn1Element keyElement = (Asn1Element) seq.next();
                // The bit string content is itself DER: a sequence holding two integers.
                Asn1Sequence rsaKey = Asn1Decoding.parse(((BitString) BitString.Companion.decode(keyElement, TagConstants.BIT_STRING)).rawBytes).asSequence();

                Object rsaResult;
                try {
                    SequenceIterator rsaSeq = new SequenceIterator(rsaKey);
                    rsaResult = new RsaPublicKey((Asn1Integer) Asn1Decoding.readInteger((Asn1Element) rsaSeq.next()),
                            (Asn1Integer) Asn1Decoding.readInteger((Asn1Element) rsaSeq.next()));
                    if (rsaSeq.hasNext()) {
                        throw new Asn1StructuralException("Trailing data found in ASN.1 structure");
                    }
                } catch (Throwable e) {
                    rsaResult = failure(e);
                }
                result = unwrap(rsaResult);
            }
            if (seq.hasNext()) {
                throw new Asn1StructuralException("Trailing data found in ASN.1 structure");
            }
        } catch (Throwable e) {
            result = failure(e);
        }
        return unwrap(result);
    }

    // Fatal errors propagate as they are; anything else becomes a failed result.
    private static Object failure(Throwable e) {
        // Fatal errors are rethrown unchanged rather than turned into a failed result.
        if (e instanceof VirtualMachineError || e instanceof ThreadDeath || e instanceof InterruptedException
                || e instanceof LinkageError || e instanceof CancellationException) {
            throw SubjectPublicKeyParser.<RuntimeException>sneakyThrow(e);
        }
        return new ResultFailure(e);
    }

    // Failures are rethrown as Asn1Exception.
    private static CryptoPublicKey unwrap(Object result) {
        // An Asn1Exception passes through as it is. Any other cause is wrapped, keeping its
        // message and the original as cause.
        Throwable error = ResultExceptions.exceptionOrNull(result);
        if (error != null && !(error instanceof Asn1Exception)) {
            result = new ResultFailure(new Asn1Exception(error.getMessage(), error));
        }
        ResultKt.throwOnFailure(result);
        return (CryptoPublicKey) result;
    }

    @Override
    public final DecodedValue decode(Asn1Structure input) {
        return parsePublicKey((Asn1Sequence) input);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
