package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class EmptySetSupplier implements Function0 {
    public static final EmptySetSupplier EMPTY_SET = new EmptySetSupplier();

    /**
     * Always returns the shared empty set, whatever the state.
     */
    @Override
    public final Object invoke() {
        Set values = SetsKt.emptySet();
        return values;
    }
}
