/*
 * An Entity that also exposes a display name string.
 */
package unnamed;

public interface NamedEntity extends Entity {
   String getDisplayName();
}
