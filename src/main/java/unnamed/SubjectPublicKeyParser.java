/*
 * PEM codec for public keys. Its constructor registers a PUBLIC KEY label with no reader of its
 * own and an RSA PUBLIC KEY label handled by RsaPublicKeyReader. decode hands each element to
 * parsePublicKey, which walks the key structure, picks EC or RSA from the algorithm identifier and
 * builds the key. failure turns caught exceptions into results, letting fatal kinds escape, and
 * unwrap turns a result back into a key or a thrown AsnDecodingException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class SubjectPublicKeyParser extends PemCodec {
    public SubjectPublicKeyParser() {
        super(keys());
    }

    private static PemLabel[] keys() {
        return new PemLabel[] {
            new PemLabel("PUBLIC KEY", null),
            new PemLabel("RSA PUBLIC KEY", new RsaPublicKeyReader())
        };
    }

    /**
     * Expects exactly an algorithm sequence followed by a key bit string. Any non-fatal error
     * comes out as an AsnDecodingException.
     */
    public static CryptoPublicKey parsePublicKey(AsnSequence input) {
        Object result;
        try {
            AsnChildIterator seq = new AsnChildIterator(input);
            // The two children are the algorithm sequence and the key bit string. The size is
            // checked on input itself, even though the iterator already exists.
            if (input.children.size() != 2) {
                throw new Asn1StructuralException("Invalid SPKI Structure!");
            }
            AsnSequence algorithm = (AsnSequence) seq.next();
            // Both a missing and an extra algorithm parameter land here, since exactly the key
            // type OID and one parameter are required.
            if (algorithm.children.size() != 2) {
                throw new Asn1StructuralException("Superfluous data in  SPKI!");
            }
            ObjectIdentifier oid = ObjectIdentifier.decode((AsnElement) CollectionsKt.first(algorithm.children));
            // For EC keys, the parameter is a named-curve OID, looked up by a linear scan over
            // EcCurve entries; the first match wins.
            if (oid.equals(EcPublicKey.OID)) {
                ObjectIdentifier namedOid = ObjectIdentifier.decode((AsnElement) algorithm.children.get(1));

                EcCurve namedDomain = null;
                Iterator curves = EcCurve.getEntries().iterator();
                while (curves.hasNext()) {
                    EcCurve candidate = (EcCurve) curves.next();
                    if (candidate.oid.equals(namedOid)) {
                        namedDomain = candidate;
                        break;
                    }
                }

                if (namedDomain == null) {
                    throw new AsnDecodingException("Curve not supported: " + namedOid);
                }
                AsnElement keyElement = (AsnElement) seq.next();
                BitString keyBits = (BitString) BitString.Companion.decode(keyElement, AsnTag.BIT_STRING);
                // only uncompressed points are accepted
                if (ArraysKt.first(keyBits.rawBytes) != 4) {
                    throw new AsnDecodingException("EC key not prefixed with 0x04");
                }
                // keyLen is the curve's bit size rounded up to whole bytes. For example, 256 bits
                // give 32, so the bit string carries 1 + 32 + 32 = 65 bytes; 521 bits give 65 + 1
                // = 66.
                List xy = ArraysKt.drop(keyBits.rawBytes, 1);
                BitLength bitLength = (BitLength) namedDomain.lazyBitLength.getValue();
                int bits = BitLength.Companion.toBits(bitLength.raw);
                int keyLen = Integer.divideUnsigned(bits, 8) + (Integer.remainderUnsigned(bits, 8) != 0 ? 1 : 0);
                // take stops at the end of the data, so a short bit string yields shorter x or y
                // arrays at this step.
                byte[] x = CollectionsKt.toByteArray(CollectionsKt.take(xy, keyLen));
                byte[] y = CollectionsKt.toByteArray(CollectionsKt.take(CollectionsKt.drop(xy, keyLen), keyLen));
                EcPointCandidate point = new EcPointCandidate(namedDomain, x, y);
                result = new EcPublicKey(point.get(), false);
            } else if (!oid.equals(RsaPublicKey.OID)) {
                throw new AsnDecodingException("Unsupported Key Type: " + oid);
            } else {
                // For RSA, the algorithm parameter must be an ASN.1 NULL.
                AsnCodec.readNull((AsnElement) algorithm.children.get(1));

                AsnElement keyElement = (AsnElement) seq.next();
                // The bit string's bytes are parsed as a nested structure that must be a sequence
                // of exactly two integers.
                AsnSequence rsaKey = AsnCodec.parse(((BitString) BitString.Companion.decode(keyElement, AsnTag.BIT_STRING)).rawBytes).asSequence();

                Object rsaResult;
                try {
                    AsnChildIterator rsaSeq = new AsnChildIterator(rsaKey);
                    rsaResult = new RsaPublicKey((Asn1Integer) AsnCodec.readInteger((AsnElement) rsaSeq.next()),
                            (Asn1Integer) AsnCodec.readInteger((AsnElement) rsaSeq.next()));
                    if (rsaSeq.hasNext()) {
                        throw new Asn1StructuralException("Trailing data found in ASN.1 structure");
                    }
                } catch (Throwable e) {
                    rsaResult = failure(e);
                }
                // Inner RSA errors come out of unwrap as AsnDecodingException. The outer catch
                // wraps that exception again, and the final unwrap passes it through unchanged.
                result = unwrap(rsaResult);
            }
            if (seq.hasNext()) {
                throw new Asn1StructuralException("Trailing data found in ASN.1 structure");
            }
        } catch (Throwable e) {
            // Every throwable lands here, including a ClassCastException from an unexpected
            // element type; fatal kinds escape from failure instead.
            result = failure(e);
        }
        return unwrap(result);
    }

    // Fatal errors propagate as they are; anything else becomes a failed result.
    private static Object failure(Throwable e) {
        // Cancellation, interruption, linkage and VM errors are rethrown unchanged, so none of
        // them is reported as a decoding error.
        if (e instanceof VirtualMachineError || e instanceof ThreadDeath || e instanceof InterruptedException
                || e instanceof LinkageError || e instanceof CancellationException) {
            throw SubjectPublicKeyParser.<RuntimeException>sneakyThrow(e);
        }
        return new FailureResult(e);
    }

    // Failures are rethrown as AsnDecodingException.
    private static CryptoPublicKey unwrap(Object result) {
        // An AsnDecodingException passes through as it is. Any other cause is wrapped, keeping its
        // message and the original as cause.
        Throwable error = ResultHelper.exceptionOrNull(result);
        // A null error means result already holds the key. Example: a ClassCastException with
        // message m becomes an AsnDecodingException with message m and that exception as cause.
        if (error != null && !(error instanceof AsnDecodingException)) {
            result = new FailureResult(new AsnDecodingException(error.getMessage(), error));
        }
        ResultChecks.throwOnFailure(result);
        return (CryptoPublicKey) result;
    }

    @Override
    public final CryptoPublicKey decode(AsnElement input) {
        return parsePublicKey((AsnSequence) input);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
