/*
 * Wraps an ArrayList as a KindedList tagged ListKind.PLAIN.
 */
package unnamed;

import java.util.ArrayList;

public final class SerializedList extends KindedList {
    public SerializedList(ArrayList arrayList) {
        super(ListKind.PLAIN, arrayList);
    }
}
