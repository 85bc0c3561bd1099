/*
 * Reads Compose UI node's factory and property setters once, when the class loads, and keeps them
 * in static fields, so code that drives Layout by hand can pass them as plain Function objects.
 */
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The layout-node factory and property setters Compose's inlined Layout uses (ComposeUiNode's companion). */
public final class ComposeConstants {
    public static final Function0 constructor = ComposeUiNode.Companion.getConstructor();
    public static final Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    /**
     * Despite its name, this field holds the setter for resolved composition locals.
     */
    public static final Function2 setDensity = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2 setModifier = ComposeUiNode.Companion.getSetModifier();

    /**
     * The private constructor prevents instances; only the static fields are used.
     */
    private ComposeConstants() {
    }
}
