/*
 * UI event for an open action, carrying the rectangle it applies to. Two events are equal only
 * when both are exactly OpenEvent and their rects are equal.
 */
package unnamed;

public final class OpenEvent extends UiEvent {
    public final RectBounds rect;

    public OpenEvent(RectBounds rect) {
        this.rect = rect;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // The exact class check keeps subclasses of UiEvent from ever equaling an OpenEvent.
            return obj != null && OpenEvent.class == obj.getClass() && Equality.areEqual(this.rect, ((OpenEvent) obj).rect);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since only rect takes part in equality.
        return this.rect.hashCode();
    }

    @Override
    public final String toString() {
        return "Open(rect=" + this.rect + ")";
    }
}
