/*
 * Gives Java callers the Box measure policy for an alignment by passing both arguments to
 * Compose's cached policy lookup.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** The measure policy of a Box with this alignment (Compose's cached Box policy). */
public final class BoxHelper {
    public static MeasurePolicy measurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /**
     * Private, so the class only serves its static method.
     */
    private BoxHelper() {
    }
}
