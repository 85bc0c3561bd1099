/*
 * Kotlin property that is also a no-argument function returning its value.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty0;

public interface Getter extends KProperty, Function0 {
    Object get();

    KProperty0.Getter getGetter();
}
