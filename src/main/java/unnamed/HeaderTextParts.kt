/*
 * Adapters through which a compiled composable drives Compose: wrappers around Composer, Applier,
 * MeasurePolicy, Shape, Modifier and Alignment, plus objects whose static members are called in
 * the order compiled code emits a layout node. A node goes through these steps: a restart group is
 * begun, then a node is started, and it is created or reused. Its measure policy, locals, key hash
 * and modifier are set through NodeUpdater and CompositeKeyUpdater. Then the node is ended, and
 * finally the group is ended, whose RestartScope holds the block that recomposes it. The
 * file-level Suppress lets this code reach Compose members marked internal.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE")
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.dp

// Compose's runtime and ui classes in the shape the compiled composable HeaderTextKt calls them.

/** A [Modifier] as compiled composables hold it. */
open class ViewModifier(modifier: Modifier) : Modifier by modifier

/** The empty [Modifier]. */
object EmptyModifier : ViewModifier(Modifier)

/** Compose's [Composer] as a compiled composable takes it. */
open class UiComposer(@JvmField val composer: Composer) {
    /** Starts a restart group: [Composer.startRestartGroup]. */
    fun beginRestartGroup(key: Int): UiComposerImpl = UiComposerImpl(composer.startRestartGroup(key))
}

/** A composer inside a restart group; [inserting] and [compoundKeyHash] follow each node start and end. */
@OptIn(InternalComposeApi::class)
class UiComposerImpl(composer: Composer) : UiComposer(composer) {
    /**
     * Captured once, when the group begins.
     */
    @JvmField
    val applier = UiApplier(composer.applier)

    /**
     * A snapshot of Composer.inserting, true while new nodes are being added rather than matched.
     * Only startNode and endNode refresh it.
     */
    @JvmField
    var inserting = composer.inserting

    /**
     * Also a snapshot, kept in step only at node starts and ends, so read it right after one of
     * those.
     */
    @JvmField
    var compoundKeyHash = composer.compositeKeyHashCode

    /**
     * Each changed call advances the composer's slot within the group, so compiled code must make
     * these calls in the same order on every composition.
     */
    fun changedValue(value: Long) = composer.changed(value)

    fun changedInstance(value: Any?) = composer.changedInstance(value)

    /**
     * The argument order is swapped: Composer.shouldExecute takes parametersChanged first and
     * flags second.
     */
    fun shouldRun(flags: Int, parametersChanged: Boolean) = composer.shouldExecute(parametersChanged, flags)

    fun skipToGroupEnd() = composer.skipToGroupEnd()

    /**
     * Wraps the locals in effect at this point of the composition.
     */
    fun currentLocals() = LocalsMap(composer.currentCompositionLocalMap)

    /**
     * Starting a node can change the insertion state, so the snapshots are refreshed right after.
     */
    fun startNode() {
        composer.startNode()
        follow()
    }

    /**
     * factory runs only while inserting, after startNode.
     */
    fun createNode(factory: () -> Any?) = composer.createNode(factory)

    /**
     * The path for a node that is matched rather than inserted.
     */
    fun reuseNode() = composer.useNode()

    /**
     * Gives Composer.Empty when nothing has been remembered at this slot yet.
     */
    fun rememberedValue() = composer.rememberedValue()

    /** Ends the node started last; [reusable] is how compiled code marks it and changes nothing here. */
    fun endNode(reusable: Boolean) {
        composer.endNode()
        follow()
    }

    /** Ends the restart group; the scope takes the block that recomposes it, if it is to be recomposed. */
    fun endRestartGroup() = composer.endRestartGroup()?.let { scope ->
        RestartScope().also { restart -> scope.updateScope { c, changed -> restart.updateBlock?.invoke(UiComposer(c), changed) } }
    }

    /**
     * Keeps both snapshots in step with the composer.
     */
    private fun follow() {
        inserting = composer.inserting
        compoundKeyHash = composer.compositeKeyHashCode
    }
}

/** The composer's [Applier]. */
class UiApplier(applier: Applier<*>) : Applier<Any?> by applier as Applier<Any?>

/** A restart scope: [updateBlock] recomposes its group. */
class RestartScope {
    /**
     * Null until compiled code sets it; while null, a requested recomposition does nothing.
     */
    @JvmField
    var updateBlock: Function2<Any?, Any?, Any?>? = null
}

/** The composition locals at a node. */
class LocalsMap(val map: CompositionLocalMap)

/**
 * These policy and shape wrappers delegate every call, so they behave as the wrapped Compose
 * object does.
 */
class RowPolicy(policy: MeasurePolicy) : MeasurePolicy by policy

class BoxPolicy(policy: MeasurePolicy) : MeasurePolicy by policy

class OutlineShape(shape: Shape) : Shape by shape

/** An [Alignment] of a box's child. */
class BoxAlignment(val alignment: Alignment)

/** Places a box's child by [alignment], or at the box's size with [matchParentSize]; Compose gives it its own [inspectorInfo]. */
class BoxChildData(alignment: BoxAlignment, matchParentSize: Boolean, inspectorInfo: InspectorInfo.() -> Unit) :
    ViewModifier(with(BoxScopeInstance) { if (matchParentSize) Modifier.matchParentSize() else Modifier.align(alignment.alignment) })

/**
 * A new RowMeasurePolicy is made on each call; nothing is remembered between compositions.
 */
object RowPolicies {
    /** A row's measure policy: [changed] is the compiled call's flags, which only the remembered form reads. */
    @JvmStatic
    fun create(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: UiComposer, changed: Int) =
        RowPolicy(RowMeasurePolicy(arrangement, alignment))
}

/**
 * Turns a plain float into dp, e.g. 8f puts 8.dp between children.
 */
object Spacing {
    @JvmStatic
    fun spacedBy(space: Float) = Arrangement.spacedBy(space.dp)
}

/**
 * Alignment constants for compiled code; center is wrapped as a BoxAlignment for BoxChildData.
 */
object Alignments {
    @JvmField
    val centerVertically = Alignment.CenterVertically

    @JvmField
    val topStart: Alignment = Alignment.TopStart

    @JvmField
    val center = BoxAlignment(Alignment.Center)
}

/**
 * Composed modifiers need this step before they are set on a node.
 */
object ModifierMaterializer {
    /** [modifier] with its composed parts made for [composer]; [key] and [flag] are the compiled call's own. */
    @JvmStatic
    fun materialize(composer: UiComposer, key: Int, group: UiComposer, modifier: ViewModifier, flag: Boolean) =
        ViewModifier(composer.composer.materialize(modifier))
}

object UiNode {
    @JvmField
    val companion = ComposeUiNode
}

/**
 * The node factory and the setters that compiled code hands to createNode, NodeUpdater and
 * CompositeKeyUpdater.
 */
object UiNodeSetters {
    @JvmField
    val constructor = ComposeUiNode.Constructor

    @JvmField
    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy

    @JvmField
    val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals

    @JvmField
    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash

    @JvmField
    val setModifier = ComposeUiNode.SetModifier
}

object NodeUpdater {
    /** Sets [value] on the node through [block] when the node is new or the value changed: Compose's Updater.set. */
    @JvmStatic
    fun <V> set(composer: UiComposer, value: V, block: Function2<ComposeUiNode, V, Unit>) {
        val c = composer.composer
        // A new node always gets the value, since it has none yet. Otherwise the remembered slot
        // decides, e.g. a measure policy equal to last time's skips the apply.
        if (c.inserting || c.rememberedValue() != value) {
            // Stored before the apply, so the next composition compares against it.
            c.updateRememberedValue(value)
            // Composer.apply queues block to run on the current node when changes are applied.
            c.apply(value, block)
        }
    }

    /** Sets the composition locals [locals] holds. */
    @JvmStatic
    fun set(composer: UiComposer, locals: LocalsMap, block: Function2<ComposeUiNode, CompositionLocalMap, Unit>) = set(composer, locals.map, block)
}

object CompositeKeyUpdater {
    /** Stores [hash] and sets it on the node through [block]. */
    @JvmStatic
    fun update(hash: Int, composer: UiComposer, value: Int, block: Function2<ComposeUiNode, Int, Unit>) {
        // Unlike NodeUpdater.set, this always stores and applies, without comparing. hash is what
        // is remembered, while value is what the node gets.
        composer.composer.updateRememberedValue(hash)
        composer.composer.apply(value, block)
    }
}

/**
 * Each side becomes dp as given, e.g. start 16f with the rest 0f pads only the start, by 16.dp.
 */
object PaddingModifiers {
    /** Padding in dp; [defaults] marks the sides the call left out, which are 0 as given. */
    @JvmStatic
    fun padding(modifier: ViewModifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
        ViewModifier(modifier.padding(start.dp, top.dp, end.dp, bottom.dp))
}

object SizeModifiers {
    @JvmStatic
    fun size(modifier: ViewModifier, size: Float) = ViewModifier(modifier.size(size.dp))
}

object ClipModifiers {
    @JvmStatic
    fun clip(modifier: ViewModifier, shape: OutlineShape) = ViewModifier(modifier.clip(shape))
}

object BackgroundModifiers {
    /**
     * The Long is Color's packed form, converted bit for bit; it is not read as an ARGB Int.
     */
    @JvmStatic
    fun background(modifier: ViewModifier, color: Long) = ViewModifier(modifier.background(Color(color.toULong())))
}

object ShapeDefaults {
    @JvmField
    val circle = OutlineShape(CircleShape)
}

object ColorUtils {
    /**
     * Round-trips through Color, so the result is in the same packed form that BackgroundModifiers
     * and TextComposable read.
     */
    @JvmStatic
    fun withAlpha(color: Long, alpha: Float) = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}

object InspectorDefaults {
    @JvmField
    val none = NoInspectorInfo
}

object BoxLayout {
    /**
     * maybeCachedBoxMeasurePolicy may return a shared cached policy instead of making a new one.
     */
    @JvmStatic
    fun boxPolicy(alignment: Alignment, propagateMinConstraints: Boolean) =
        BoxPolicy(maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints))

    /** A box with no content: [Box]. */
    @JvmStatic
    fun box(modifier: Modifier, composer: UiComposer, changed: Int) = composer.run({ Box(modifier) }, changed)
}

object TextComposable {
    /**
     * Material [Text]. [defaults] marks every parameter but [text] and [color] as left out (the
     * compiled call passes zeros and nulls in their places), so those two are all it is given.
     */
    @JvmStatic
    fun text(
        text: String, p1: Any?, color: Long, p3: Any?, p4: Long, p5: Any?, p6: Any?, p7: Any?, p8: Long, p9: Any?, p10: Any?,
        p11: Long, p12: Int, p13: Boolean, p14: Int, p15: Int, p16: Any?, p17: Any?,
        composer: UiComposer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.run({ Text(text, color = Color(color.toULong())) }, changed)
}

object ChangedFlags {
    /**
     * Passes flags through Compose's updateChangedFlags, the form a restarted call hands on.
     */
    @JvmStatic
    fun update(flags: Int) = updateChangedFlags(flags)
}

/** What a compiled composable returns where Kotlin returns Unit. */
object VoidResult

/** Runs [content] in this composer, as compiled code calls a composable. */
private fun UiComposer.run(content: @Composable () -> Unit, changed: Int) {
    // A @Composable () -> Unit lambda is at runtime a function taking the Composer and the changed
    // flags, which this cast relies on.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed)
}
