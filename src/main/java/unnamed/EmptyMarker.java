/*
 * A stateless value type with a shared INSTANCE and a constructor that takes the serialization
 * plugin's marker. Any two EmptyMarker objects are equal, and all of them hash to 0.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class EmptyMarker {
    public static final EmptyMarker INSTANCE;

    static {
        EmptyMarker marker = new EmptyMarker();
        INSTANCE = marker;
    }

    public EmptyMarker() {
    }

    public EmptyMarker(SerializationConstructorMarker marker) {
    }

    @Override
    public final boolean equals(final Object other) {
        boolean result = this == other;
        if (!result) {
            if (!(other instanceof EmptyMarker)) {
                return false;
            }
            // Comparing null with null is always true, so equality rests on the type test alone.
            boolean nullsEqual = Intrinsics.areEqual((Object) null, (Object) null);
            if (!nullsEqual) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
