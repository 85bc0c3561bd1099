/*
 * An ExtendedMarker implementation that adds no state or behavior.
 */
package unnamed;

public final class EmptyMarkerImpl implements ExtendedMarker {}
