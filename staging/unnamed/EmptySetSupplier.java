package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class EmptySetSupplier implements Function0 {
    public static final EmptySetSupplier EMPTY_SET = new EmptySetSupplier();

    /**
     * Always returns the shared EmptyListValue instance, whatever the state.
     */
    @Override
    public final Object invoke() {
        Set values = DefaultSets.values;
        return EmptyListValue.INSTANCE;
    }
}
