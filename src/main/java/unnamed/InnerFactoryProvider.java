/*
 * Deferred factory: each invoke wraps the held ComponentFactory in a new FactoryHolder.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class InnerFactoryProvider implements Function0 {
    public final ComponentFactory factory;

    @Override
    public final Object invoke() {
        ComponentFactory factory = this.factory;
        return new FactoryHolder(factory);
    }

    public InnerFactoryProvider(ComponentFactory factory) {
        this.factory = factory;
    }
}
