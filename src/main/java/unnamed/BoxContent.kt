/*
 * Compose helpers for drawing a slot: static defaults (empty modifier, top-start alignment, body1
 * style, 16 dp start padding), masked padding, modifier materializing, node updates that skip
 * unchanged values, and a provider of content colour and text style.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** The content colour a slot gives its text. */
class ContentSlot(@JvmField val value: Any?)

/**
 * Delegates every call to the empty Modifier, so it behaves as Modifier itself.
 */
object ModifierDefaults : Modifier by Modifier

object AlignmentHolder {
    @JvmField
    val topStart = Alignment.TopStart
}

/**
 * Start is always used; mask 14 zeros top, end and bottom, so padding(m, 16f, 8f, 8f, 8f, 14) pads
 * 16 dp at the start only.
 */
object SizeHelper {
    /** Compose's Modifier.padding; the bits of [mask] from 2 up leave top, end and bottom at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) = modifier.padding(
        start.dp,
        (if (mask and 2 != 0) 0f else top).dp,
        (if (mask and 4 != 0) 0f else end).dp,
        (if (mask and 8 != 0) 0f else bottom).dp,
    )
}

object ComposedModifier {
    /**
     * Only the composer and modifier are used; key and scope are ignored.
     */
    @JvmStatic
    fun materialize(composer: Composer, key: Int, scope: Composer, modifier: Modifier) = composer.materialize(modifier)
}

/** Sets a node property when the node is new or the value changed (Compose's Updater.set). */
object Updater {
    @JvmStatic
    fun set(composer: Composer, value: Any?, block: Function2<Any?, Any?, Unit>) {
        // While inserting, the value is always applied; later it is applied only when it differs
        // from the remembered one, which it then replaces.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply<Any?, Any?>(value) { block(this, it) }
        }
    }
}

object ComposerHelpers {
    /**
     * Unlike Updater.set, this always remembers the key and applies the hash, with no comparison.
     */
    @JvmStatic
    fun updateKeyHash(block: Function2<Any?, Any?, Unit>, hash: Int, composer: Composer, key: Int) {
        composer.updateRememberedValue(key)
        composer.apply<Any?, Any?>(hash) { block(this, it) }
    }
}

object Typography {
    @JvmField
    val body1 = androidx.compose.material.Typography().body1
}

/**
 * renderContent needs a Color, or the cast throws; the style is merged over the current one, so
 * fields it leaves unset keep the outer values.
 */
object ContentHelper {
    /** The start padding of slot content, in dp. */
    @JvmField
    val startPadding = 16f

    /** Shows [body] with [color] as its content colour and [style] merged into its text style. */
    @JvmStatic
    @Composable
    fun renderContent(color: Any?, style: TextStyle, body: @Composable () -> Unit) =
        CompositionLocalProvider(LocalContentColor provides color as Color, LocalTextStyle provides LocalTextStyle.current.merge(style), content = body)
}
