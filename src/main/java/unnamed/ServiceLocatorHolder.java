/*
 * Static slots for a shared ServiceLocator: a volatile field and an AtomicReference cache.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ServiceLocatorHolder {
    public static volatile ServiceLocator instance;
    public static final AtomicReference cache = new AtomicReference<>();
}
