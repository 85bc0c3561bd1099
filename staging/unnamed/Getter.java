package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A property readable through get() or by invoking it as a Function0. getGetter exposes its getter
 * object.
 */
public interface Getter extends ReflectProperty, Function0 {
    Object get();

    PropertyGetter getGetter();
}
