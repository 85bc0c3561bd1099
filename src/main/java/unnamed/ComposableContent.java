/*
 * Compose content lambda. Unless the composer can skip it, it emits one layout node with start
 * padding and a top-start box measure policy. It then sets the node's measure policy, composition
 * locals, key hash and modifier, and renders the held content value with body1 typography and the
 * given body inside the node.
 */
package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {
    public final ContentSlot content;
    public final Function2 body;

    public ComposableContent(ContentSlot content, Function2 body) {
        this.content = content;
        this.body = body;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        var c = (Composer) composer;
        var changedFlags = ((Number) changed).intValue();
        // In the changed flags, low bits equal to 2 mean no inputs changed; only then, and only if
        // the composer is skipping, is the whole group skipped.
        if ((changedFlags & 3) != 2 || !c.getSkipping()) {
            // Only the start padding is passed as a real value; the mask 14 marks the other three
            // padding arguments as defaults.
            var modifier = SizeHelper.padding(ModifierDefaults.INSTANCE, ContentHelper.startPadding, 0.0F, 0.0F, 0.0F, 14);
            var content = this.content;
            var body = this.body;
            var alignment = AlignmentHolder.topStart;
            var boxState = BoxHelper.measurePolicy(alignment, false);
            var anchor = Long.hashCode(c.getCompoundKeyHash());
            var density = c.getCurrentCompositionLocalMap();
            var materializedModifier = ComposedModifier.materialize(c, 439770924, c, modifier);
            var constructor = ComposeConstants.constructor;
            if (!(c.getApplier() instanceof Applier)) {
                throw new IllegalStateException("Invalid applier");
            }
            // Begins a reusable node. On first insertion a new node is created with the
            // constructor; on recomposition the existing node is reused. endNode must close it.
            c.startReusableNode();
            if (c.getInserting()) {
                c.createNode(constructor);
            } else {
                c.useNode();
            }
            var setMeasurePolicy = ComposeConstants.setMeasurePolicy;
            Updater.set(c, boxState, setMeasurePolicy);
            var setDensity = ComposeConstants.setDensity;
            Updater.set(c, density, setDensity);
            Function2 setKeyHash = ComposeConstants.setCompositeKeyHash;
            // The key hash is written only on insertion or when the remembered value differs,
            // which avoids redundant updates on recomposition.
            if (c.getInserting() || !Objects.equals(c.rememberedValue(), Integer.valueOf(anchor))) {
                ComposerHelpers.updateKeyHash(setKeyHash, anchor, c, anchor);
            }
            var setModifier = ComposeConstants.setModifier;
            Updater.set(c, materializedModifier, setModifier);
            var style = Typography.body1;
            ContentHelper.renderContent(content.value, style, body, c, 48);
            c.endNode();
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
