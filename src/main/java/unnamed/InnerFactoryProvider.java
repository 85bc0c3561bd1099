package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke wraps the same FunctionFactory in a new FactoryHolder.
 */
public final class InnerFactoryProvider implements Function0 {
    public final FunctionFactory factory;

    @Override
    public final Object invoke() {
        FunctionFactory factory = this.factory;
        return new FactoryHolder(factory);
    }

    public InnerFactoryProvider(FunctionFactory factory) {
        this.factory = factory;
    }
}
