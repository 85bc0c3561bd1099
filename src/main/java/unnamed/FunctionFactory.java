/*
 * Abstract lookup that returns a one-argument Kotlin function for a given class.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class FunctionFactory {
   public abstract Function1 findFactory(Class type);
}
