/*
 * Holds a lazily evaluated default whose factory, getDefault, always yields null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class DefaultHolder {
    public static final LazyHolder lazyInstance;

    public static final DefaultValue getDefault() {
        return null;
    }

    static {
        Function0 factory = DefaultHolder::getDefault;
        lazyInstance = new LazyHolder(factory);
    }
}
