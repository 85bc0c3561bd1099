/*
 * Draws a header row: a small dot, a translucent 16-unit circle with an 8-unit solid circle
 * centered on it, followed by the text, both in the given color. The function keeps a changed
 * bitmask recording which of color, text and modifier differ from the previous run, skips the body
 * when none do, and otherwise creates nodes or reuses them in place. Afterwards a restart block is
 * registered that re-enters HeaderText with the same arguments and the force bit set.
 */
package unnamed;

import java.util.Objects;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class HeaderTextKt {
    public static final void HeaderText(long color, String text, ViewModifier modifier, UiComposer composer, int changed, int defaults) {
        UiComposerImpl composerImpl = composer.beginRestartGroup(-1496626174);
        int dirty;
        // Each parameter owns a bit slot in changed: color in mask 6, text in 48, modifier in 384,
        // with bit 1 as the force flag; an empty slot is filled by comparing now, 4, 32 or 256 for
        // changed and 2, 16 or 128 for unchanged.
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.changedValue(color) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerImpl.changedInstance(text) ? 32 : 16;
        }
        // Bit 4 of defaults means the modifier was omitted; its slot is then filled with both
        // bits, 384, and EmptyModifier is substituted below.
        int i4 = defaults & 4;
        if (i4 != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerImpl.changedInstance(modifier) ? 256 : 128;
        }
        // Mask 147 reads the unchanged bit of each slot plus force; it equals 146 only when all
        // three report unchanged, e.g. color 2, text 16, defaulted modifier 384 give 402, and 402
        // & 147 is 146.
        if (!composerImpl.shouldRun(dirty & 1, (dirty & 147) != 146)) {
            composerImpl.skipToGroupEnd();
        } else {
            if (i4 != 0) {
                modifier = EmptyModifier.INSTANCE;
            }
            // Outer row: children spaced 4 apart and centered vertically.
            RowPolicy rowPolicy = RowPolicies.create(Spacing.spacedBy(4), Alignments.centerVertically, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap locals = composerImpl.currentLocals();
            ViewModifier materialized = ModifierMaterializer.materialize(composerImpl, 439770924, composerImpl, modifier, false);
            UiNode.companion.getClass();
            Function0 function0 = UiNodeSetters.constructor;
            // Node creation requires a UiApplier; any other applier fails with Invalid applier.
            if (!(composerImpl.applier instanceof UiApplier)) {
                throw new IllegalStateException("Invalid applier");
            }
            composerImpl.startNode();
            // A first composition creates the node from the constructor; later runs reuse the
            // existing one.
            if (composerImpl.inserting) {
                composerImpl.createNode(function0);
            } else {
                composerImpl.reuseNode();
            }
            NodeUpdater.set(composerImpl, rowPolicy, UiNodeSetters.setMeasurePolicy);
            NodeUpdater.set(composerImpl, locals, UiNodeSetters.setLocalMap);
            Function2 function2 = UiNodeSetters.setCompositeKeyHash;
            // The composite key hash is written only when inserting or when the remembered value
            // differs, avoiding a setter call on every run.
            if (composerImpl.inserting || !Objects.equals(composerImpl.rememberedValue(), Integer.valueOf(keyHash))) {
                CompositeKeyUpdater.update(keyHash, composerImpl, keyHash, function2);
            }
            NodeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier);
            EmptyModifier base = EmptyModifier.INSTANCE;
            // Inner box holding the dot, padded with 2 on one side and aligned top-start.
            ViewModifier padded = PaddingModifiers.padding(base, 0.0f, 2, 0.0f, 0.0f, 13);
            BoxPolicy boxPolicy = BoxLayout.boxPolicy(Alignments.topStart, false);
            int keyHash2 = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap locals2 = composerImpl.currentLocals();
            ViewModifier materialized2 = ModifierMaterializer.materialize(composerImpl, 439770924, composerImpl, padded, false);
            if (!(composerImpl.applier instanceof UiApplier)) {
                throw new IllegalStateException("Invalid applier");
            }
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(function0);
            } else {
                composerImpl.reuseNode();
            }
            NodeUpdater.set(composerImpl, boxPolicy, UiNodeSetters.setMeasurePolicy);
            NodeUpdater.set(composerImpl, locals2, UiNodeSetters.setLocalMap);
            if (composerImpl.inserting || !Objects.equals(composerImpl.rememberedValue(), Integer.valueOf(keyHash2))) {
                CompositeKeyUpdater.update(keyHash2, composerImpl, keyHash2, function2);
            }
            NodeUpdater.set(composerImpl, materialized2, UiNodeSetters.setModifier);
            ViewModifier outerSize = SizeModifiers.size(base, 16);
            OutlineShape shape = ShapeDefaults.circle;
            // Outer circle: 16 units, clipped round, filled with the color at 0.2 alpha.
            BoxLayout.box(BackgroundModifiers.background(ClipModifiers.clip(outerSize, shape), ColorUtils.withAlpha(color, 0.2f)), composerImpl, 0);
            ViewModifier innerDot = BackgroundModifiers.background(ClipModifiers.clip(SizeModifiers.size(base, 8), shape), color);
            BoxAlignment center = Alignments.center;
            // Inner circle: 8 units in full color, centered within the box.
            BoxLayout.box(innerDot.then(new BoxChildData(center, false, InspectorDefaults.none)), composerImpl, 0);
            composerImpl.endNode(true);
            // Remaps HeaderText's bits to the text call's slots: (dirty >> 3) & 14 moves text from
            // mask 48 into the first slot, so 32 becomes 4, and (dirty << 6) & 896 moves color
            // into the third slot, so 4 becomes 256.
            TextComposable.text(text, null, color, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                    (dirty >> 3) & 14 | (dirty << 6) & 896, 0, 262138);
            // Closes the row; the preceding endNode closed the dot box.
            composerImpl.endNode(true);
        }
        // A null scope means no restart is needed; otherwise the block captures the resolved
        // modifier so a restart reuses it.
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            final ViewModifier finalModifier = modifier;
            scope.updateBlock = (Function2) new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return headerTextRestart(color, text, finalModifier, changed, defaults, (UiComposer) obj, ((Number) obj2).intValue());
                }
            };
        }
    }

    public static final VoidResult headerTextRestart(long color, String text, ViewModifier modifier, int changed, int defaults, UiComposer composer, int force) {
        // Or-ing 1 sets the force bit before updating the flags, so the restarted call runs the
        // body.
        HeaderText(color, text, modifier, composer, ChangedFlags.update(changed | 1), defaults);
        return VoidResult.INSTANCE;
    }
}
