package unnamed;

import java.util.Enumeration;

/**
 * SEQUENCE of identifier, payload and algorithm, then optional implicit [0] and [1] octet strings,
 * then a trailing octet string.
 */
public final class ContextTaggedSequence extends AsnObjectBase implements PrimitiveConvertible {
    public final AsnIdentifier identifier;
    public final AsnOctets payload;
    public final AsnAlgorithm algorithm;
    public final AsnOctets taggedZero;
    public final AsnOctets taggedOne;
    public final AsnOctets trailing;

    /**
     * This constructor never sets the [1] field.
     */
    public ContextTaggedSequence(AsnIdentifier identifier, DerOctets variant, AsnAlgorithm algorithm, DerOctets variantZero, DerOctets variantOne) {
        this.identifier = identifier;
        this.payload = variant;
        this.algorithm = algorithm;
        this.taggedZero = variantZero;
        this.taggedOne = null;
        this.trailing = variantOne;
    }

    /**
     * The first three elements are read unconditionally and in fixed order.
     */
    public ContextTaggedSequence(AsnItems items) {
        Enumeration elements = items.getObjects();
        this.identifier = (AsnIdentifier) elements.nextElement();
        this.payload = (AsnOctets) elements.nextElement();
        this.algorithm = AsnAlgorithm.getInstance(elements.nextElement());
        AsnOctets taggedZero = null;
        AsnOctets taggedOne = null;
        AsnOctets trailing = null;
        while (elements.hasMoreElements()) {
            AsnPrimitiveObject element = (AsnPrimitiveObject) elements.nextElement();
            if (element instanceof ContextTagged) {
                ContextTagged tagged = (ContextTagged) element;
                // Only tag numbers 0 and 1 are accepted; any other number rejects the whole input.
                // A repeated tag overwrites the earlier value.
                switch (tagged.tagNo) {
                    case 0:
                        // false selects implicit tagging, matching the DerTagged(false, ...) used
                        // when encoding.
                        taggedZero = (AsnOctets) AsnOctets.TYPE.cast(TaggedAccess.of(tagged).getBaseObject(false, AsnOctets.TYPE));
                        break;
                    case 1:
                        taggedOne = (AsnOctets) AsnOctets.TYPE.cast(TaggedAccess.of(tagged).getBaseObject(false, AsnOctets.TYPE));
                        break;
                    default:
                        throw new IllegalArgumentException(new StringBuilder("unknown tag value ").append(tagged.tagNo).toString());
                }
            } else {
                // An untagged element is taken as the trailing value; a later one replaces an
                // earlier one.
                trailing = (AsnOctets) element;
            }
        }
        this.taggedZero = taggedZero;
        this.taggedOne = taggedOne;
        this.trailing = trailing;
    }

    @Override
    public final AsnPrimitiveObject toPrimitive() {
        ObjectVector vector = new ObjectVector(6);
        vector.add(this.identifier);
        vector.add(this.payload);
        vector.add(this.algorithm);
        if (this.taggedZero != null) {
            vector.add(new DerTagged(false, 0, this.taggedZero));
        }
        if (this.taggedOne != null) {
            vector.add(new DerTagged(false, 1, this.taggedOne));
        }
        // The trailing value is always written last, after any tagged fields.
        vector.add(this.trailing);
        return new DerSeq(vector);
    }
}
