/*
 * Encodes and parses an ASN.1 SEQUENCE whose fixed order is an object identifier, an octet string
 * and an AlgorithmIdentifier. These are followed by optional implicitly tagged [0] and [1] octet
 * strings and an untagged octet string. The parsing constructor and toASN1Primitive use the same
 * field order, so a parsed value encodes back in that layout.
 */
package unnamed;

import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public final class ContextTaggedSequence extends ASN1Object {
    public final ASN1ObjectIdentifier identifier;
    public final ASN1OctetString payload;
    public final AlgorithmIdentifier algorithm;
    public final ASN1OctetString taggedZero;
    public final ASN1OctetString taggedOne;
    public final ASN1OctetString trailing;

    /**
     * The fifth argument becomes the untagged trailing string, and the [1] field is left absent.
     */
    public ContextTaggedSequence(ASN1ObjectIdentifier identifier, DEROctetString variant, AlgorithmIdentifier algorithm, DEROctetString variantZero, DEROctetString variantOne) {
        this.identifier = identifier;
        this.payload = variant;
        this.algorithm = algorithm;
        this.taggedZero = variantZero;
        this.taggedOne = null;
        this.trailing = variantOne;
    }

    public ContextTaggedSequence(ASN1Sequence items) {
        Enumeration elements = items.getObjects();
        // The first three elements are read by position and cast, so a sequence with fewer or
        // different leading elements fails here.
        this.identifier = (ASN1ObjectIdentifier) elements.nextElement();
        this.payload = (ASN1OctetString) elements.nextElement();
        this.algorithm = AlgorithmIdentifier.getInstance(elements.nextElement());
        ASN1OctetString taggedZero = null;
        ASN1OctetString taggedOne = null;
        ASN1OctetString trailing = null;
        while (elements.hasMoreElements()) {
            ASN1Primitive element = (ASN1Primitive) elements.nextElement();
            if (element instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject) element;
                switch (tagged.getTagNo()) {
                    case 0:
                        // Tag 0 and tag 1 are parsed with explicit=false, meaning the octet string
                        // is implicitly tagged; any other tag number is rejected.
                        taggedZero = ASN1OctetString.getInstance(tagged, false);
                        break;
                    case 1:
                        taggedOne = ASN1OctetString.getInstance(tagged, false);
                        break;
                    default:
                        throw new IllegalArgumentException(new StringBuilder("unknown tag value ").append(tagged.getTagNo()).toString());
                }
            } else {
                // An untagged element is taken as the trailing string; if several appear, the last
                // one wins.
                trailing = (ASN1OctetString) element;
            }
        }
        this.taggedZero = taggedZero;
        this.taggedOne = taggedOne;
        this.trailing = trailing;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector(6);
        vector.add(this.identifier);
        vector.add(this.payload);
        vector.add(this.algorithm);
        if (this.taggedZero != null) {
            // Optional fields are written implicitly tagged to match the parsing constructor, and
            // only when present.
            vector.add(new DERTaggedObject(false, 0, this.taggedZero));
        }
        if (this.taggedOne != null) {
            vector.add(new DERTaggedObject(false, 1, this.taggedOne));
        }
        // The trailing string is always added last, after any tagged fields.
        vector.add(this.trailing);
        return new DERSequence(vector);
    }
}
