/*
 * Adds nothing to BasePlaceholder; a final subclass with no members.
 */
package unnamed;

public final class EmptyPlaceholder extends BasePlaceholder {
}
