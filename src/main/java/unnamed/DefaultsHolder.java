/*
 * Abstract holder exposing one shared DefaultsHolderCompanion instance as Companion.
 */
package unnamed;

public abstract class DefaultsHolder {
   public static final DefaultsHolderCompanion Companion = new DefaultsHolderCompanion();
}
