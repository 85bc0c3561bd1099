/*
 * Decodes an ASN.1 sequence into a DecodedRecord by walking its children in a fixed order with an
 * AsnChildIterator. Optional fields are found by peeking at the next child's tag before consuming
 * it. Each decoding step runs inside a catch that lets fatal JVM errors and cancellation pass
 * through unchanged. Any other failure that is not already an AsnDecodingException is wrapped in
 * one, and the result is then unwrapped or rethrown. decodeTagged and decodeFromBytes check the
 * outer tag first and then hand the sequence to decode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import kotlin.collections.CollectionsKt;

public final class Asn1StructureCodec implements Asn1Decoder {

    /**
     * Reads a sequence of exactly two DecodedValue children into an ElementPair; decode uses it
     * for its fifth field.
     */
    public static ElementPair parseStructure(AsnSequence sequence) {
        try {
            Object info;
            try {
                AsnChildIterator iterator = new AsnChildIterator(sequence);
                DecodedValueDecoder decoder = DecodedValue.decoder;
                // Both children are consumed in order, so the first child always becomes
                // ElementPair.first.
                DecodedValue first = (DecodedValue) Asn1Decoder.decodeWith(decoder, (AsnPrimitive) iterator.next());
                DecodedValue second = (DecodedValue) Asn1Decoder.decodeWith(decoder, (AsnPrimitive) iterator.next());
                info = new ElementPair(first, second);
                // This check runs after the pair is built, so a third child turns a complete
                // result into a failure.
                if (iterator.hasNext()) {
                    throw new Asn1StructuralException("Trailing data found in ASN.1 structure");
                }
            } catch (Throwable th) {
                // VM errors, ThreadDeath, interruption, linkage errors and cancellation are
                // rethrown as they are, not captured as decoding failures.
                if ((th instanceof VirtualMachineError) || (th instanceof ThreadDeath) || (th instanceof InterruptedException) || (th instanceof LinkageError) || (th instanceof CancellationException)) {
                    throw th;
                }
                info = new FailureResult(th);
            }
            // A captured exception of another type, such as a ClassCastException from a child of
            // the wrong kind, is rewrapped so callers only see AsnDecodingException, with the
            // cause kept.
            Throwable error = ResultHelper.exceptionOrNull(info);
            if (error != null && !(error instanceof AsnDecodingException)) {
                info = new FailureResult(new AsnDecodingException(error.getMessage(), error));
            }
            // Throws the captured failure if there is one; otherwise info holds the decoded value.
            ResultChecks.throwOnFailure(info);
            return (ElementPair) info;
        } catch (Throwable th2) {
            // Rethrows without wrapping, so checked throwables from the fatal branch leave this
            // method without a throws clause.
            throw rethrowUnchecked(th2);
        }
    }

    @Override
    public final AsnObject decode(AsnElement element) {
        try {
            AsnSequence sequence = (AsnSequence) element;
            Object info;
            try {
                AsnChildIterator iterator = new AsnChildIterator(sequence);
                // Peeks at the next child without consuming it; it is consumed only when it turns
                // out to be the optional number field.
                AsnElement peeked = iterator.hasNext() ? (AsnElement) sequence.children.get(iterator.index + 1) : null;
                Integer num = null;
                // Any tagged child in first position must carry NUMBER_TAG; a tagged child with a
                // different tag is rejected, not skipped.
                if (peeked instanceof AsnTagged) {
                    AsnTagged tagged = (AsnTagged) peeked;
                    AsnTag numberTag = RecordTags.NUMBER_TAG;
                    if (!Objects.equals(tagged.tag, numberTag)) {
                        throw new TagMismatchException(numberTag, tagged.tag, null);
                    }
                    num = AsnCodec.decodeInteger(((AsnElement) CollectionsKt.first(tagged.children)).asPrimitive());
                    iterator.next();
                }
                // The next child must be a primitive with the PRIMITIVE_VALUE tag, and its raw
                // content becomes the record's byte array.
                AsnPrimitive primitive = iterator.next().asPrimitive();
                Object bytesResult;
                try {
                    AsnTag valueTag = AsnTag.PRIMITIVE_VALUE;
                    // Checks that the expected tag is primitive before matching, because a
                    // constructed tag can never match a primitive element.
                    if (valueTag.isConstructed()) {
                        throw new IllegalArgumentException("A primitive cannot have a CONSTRUCTED tag");
                    }
                    if (!valueTag.equals(primitive.tag)) {
                        throw new TagMismatchException(valueTag, primitive.tag, null);
                    }
                    bytesResult = primitive.content;
                } catch (Throwable th) {
                    if ((th instanceof VirtualMachineError) || (th instanceof ThreadDeath) || (th instanceof InterruptedException) || (th instanceof LinkageError) || (th instanceof CancellationException)) {
                        throw th;
                    }
                    bytesResult = new FailureResult(th);
                }
                // Failures in this nested step go through the same wrapping as the outer step, so
                // a tag mismatch here reaches callers as an AsnDecodingException.
                Throwable bytesError = ResultHelper.exceptionOrNull(bytesResult);
                if (bytesError != null && !(bytesError instanceof AsnDecodingException)) {
                    bytesResult = new FailureResult(new AsnDecodingException(bytesError.getMessage(), bytesError));
                }
                ResultChecks.throwOnFailure(bytesResult);
                byte[] bytes = (byte[]) bytesResult;
                // After the bytes come, in order, a descriptor sequence, a sequence of sets, a
                // two-value structure, a second sequence of sets and a nested sequence.
                DescriptorValue descriptor = (DescriptorValue) Asn1Decoder.decodeWith(DescriptorValue.decoder, iterator.next().asSequence());
                List list = iterator.next().asSequence().children;
                // Each child of the sequence must be a set, decoded to a SetEntry; the list is
                // presized to the child count.
                ArrayList arrayList = new ArrayList(list instanceof Collection ? list.size() : 10);
                for (AsnElement item : (List<AsnElement>) list) {
                    arrayList.add((SetEntry) Asn1Decoder.decodeWith(SetEntry.decoder, item.asSet()));
                }
                ElementPair pair = parseStructure(iterator.next().asSequence());
                List list2 = iterator.next().asSequence().children;
                ArrayList arrayList2 = new ArrayList(list2 instanceof Collection ? list2.size() : 10);
                for (AsnElement item : (List<AsnElement>) list2) {
                    arrayList2.add((SetEntry) Asn1Decoder.decodeWith(SetEntry.decoder, item.asSet()));
                }
                // This sequence is stored without being decoded.
                AsnSequence nestedSequence = iterator.next().asSequence();
                AsnElement firstCandidate = iterator.hasNext() ? (AsnElement) iterator.structure.children.get(iterator.index + 1) : null;
                // The two BitStrings are optional and are read only when the next child carries
                // FIRST_OPTIONAL_TAG or SECOND_OPTIONAL_TAG. Their order is fixed, so the second
                // is not found if it comes before the first.
                BitString firstId = (!(firstCandidate != null && Objects.equals(firstCandidate.tag, RecordTags.FIRST_OPTIONAL_TAG)) ? null : BitString.Companion.decode(iterator.next().asPrimitive(), RecordTags.FIRST_OPTIONAL_TAG));
                AsnElement secondCandidate = iterator.hasNext() ? (AsnElement) iterator.structure.children.get(iterator.index + 1) : null;
                BitString secondId = (!(secondCandidate != null && Objects.equals(secondCandidate.tag, RecordTags.SECOND_OPTIONAL_TAG)) ? null : BitString.Companion.decode(iterator.next().asPrimitive(), RecordTags.SECOND_OPTIONAL_TAG));
                ArrayList listEntries = null;
                // Whatever child remains must be the tagged extension list; listEntries stays null
                // when it is absent, not empty.
                if (iterator.hasNext()) {
                    AsnTagged taggedList = iterator.next().asTagged();
                    long number = RecordTags.LIST_TAG.number;
                    // Builds the expected tag as constructed and context-specific with LIST_TAG's
                    // number, so a primitive encoding of the same number fails to match.
                    AsnTag expectedTag = new AsnTag(number, TagEncoding.encode(TagClass.CONTEXT_SPECIFIC, true, number));
                    if (!Objects.equals(taggedList.tag, expectedTag)) {
                        throw new TagMismatchException(expectedTag, taggedList.tag, null);
                    }
                    // Only the first child of the tagged element is read, and each of its children
                    // decodes as an ExtensionEntry.
                    List list3 = ((AsnElement) CollectionsKt.first(taggedList.children)).asSequence().children;
                    listEntries = new ArrayList(list3 instanceof Collection ? list3.size() : 10);
                    for (AsnElement item : (List<AsnElement>) list3) {
                        listEntries.add((ExtensionEntry) Asn1Decoder.decodeWith(ExtensionEntry.decoder, item.asSequence()));
                    }
                }
                DecodedRecord record = new DecodedRecord(num, bytes, descriptor, arrayList, (DecodedValue) pair.first, (DecodedValue) pair.second, arrayList2, nestedSequence, firstId, secondId, listEntries);
                info = record;
                // Any child left after the extension list makes the whole decode fail, even though
                // the record is already built.
                if (iterator.hasNext()) {
                    throw new Asn1StructuralException("Trailing data found in ASN.1 structure");
                }
            } catch (Throwable th) {
                if ((th instanceof VirtualMachineError) || (th instanceof ThreadDeath) || (th instanceof InterruptedException) || (th instanceof LinkageError) || (th instanceof CancellationException)) {
                    throw th;
                }
                info = new FailureResult(th);
            }
            Throwable error = ResultHelper.exceptionOrNull(info);
            if (error != null && !(error instanceof AsnDecodingException)) {
                info = new FailureResult(new AsnDecodingException(error.getMessage(), error));
            }
            ResultChecks.throwOnFailure(info);
            return (DecodedRecord) info;
        } catch (Throwable th3) {
            throw rethrowUnchecked(th3);
        }
    }

    @Override
    public final AsnObject decodeTagged(AsnElement element, AsnTag tag) {
        AsnSequence sequence = (AsnSequence) element;
        // The outer tag is checked before any field is read, so a wrong tag fails without decoding
        // the contents.
        verifyTag(sequence, tag);
        return (DecodedRecord) decode((AsnElement) sequence);
    }

    @Override
    public final void verifyTag(AsnElement element, AsnTag tag) {
        // The cast makes any non-sequence element fail with ClassCastException before the
        // inherited tag check runs.
        Asn1Decoder.super.verifyTag((AsnSequence) element, tag);
    }

    @Override
    public final AsnObject decodeFromBytes(AsnTag tag, byte[] bytes) {
        // The parsed root element must be a sequence, or the cast fails before the tag is checked.
        AsnSequence sequence = (AsnSequence) AsnCodec.parse(bytes);
        verifyTag(sequence, tag);
        return (DecodedRecord) decode((AsnElement) sequence);
    }

    /**
     * The generic cast is erased at runtime, so any throwable, checked or not, propagates
     * unchanged. The return type lets callers write throw at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
