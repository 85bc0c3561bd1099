/*
 * Gathers the theme settings screen's pieces and the Compose helpers they use. ScopeFactory ties a
 * coroutine scope to a composition, and StateCollectors calls collectAsState with an explicit
 * Composer. SettingsItemsFlow turns the current theme into one ThemeOption per Theme entry, in
 * entries order, where only the option equal to the current theme has selected true.
 * SettingsEventHandler passes a selection on to ThemeSettingsSource.applySettings, and the module
 * and factory register the screen.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The composer as the compiled form of a composable receives it. */
typealias ModulePairResult = Composer

/** The value a remember slot holds before anything is stored in it. */
object RememberSentinel {
    val empty: Any? = Composer.Empty
}

/** The coroutine context the composition runs its effects in. */
@OptIn(InternalComposeApi::class)
fun Composer.effectContext(): CoroutineContext = applyCoroutineContext

/** rememberCoroutineScope's scope: a child of the composition's effect context, cancelled when the composition forgets it. */
object ScopeFactory {
    /**
     * Job(context[Job]) makes the scope's job a child of the context's job, so cancelling that job
     * cancels the scope too; a context without a Job gives a root job.
     */
    fun create(context: CoroutineContext, composer: Composer): AudioEndpoint = ComposedScope(context + Job(context[Job]))

    private class ComposedScope(context: CoroutineContext) : AudioEndpoint(context), RememberObserver {
        override fun onRemembered() {}
        // Forgetting or abandoning the remembered scope cancels it, together with every coroutine
        // launched in it; onRemembered needs no action.
        override fun onForgotten() = cancel()
        override fun onAbandoned() = cancel()
    }
}

/** collectAsState in its compiled form: called with the composer, its change bits and its default mask. */
object StateCollectors {
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun collectAsState(flow: Flow<*>, initial: Any?, context: CoroutineContext?, composer: Composer, changed: Int, defaults: Int): State<Any?> {
        // A null context becomes EmptyCoroutineContext, so collection runs in the composition's
        // own coroutine context.
        val collect: @Composable () -> State<Any?> = { flow.collectAsState(initial, context ?: EmptyCoroutineContext) }
        // A composable lambda is called with the composer and the changed bits, which the cast
        // makes explicit.
        return (collect as (Composer, Int) -> State<Any?>)(composer, changed)
    }
}

/** A theme the theme screen lists, and whether it is the one in the settings. */
data class ThemeOption(val mode: Theme, val selected: Boolean)

/**
 * The events a ScreenModel's onEvent receives: a theme selection, or a request to go back.
 */
sealed interface SettingsEvent

data class ThemeSelected(val option: ThemeOption) : SettingsEvent

data object NavigateBack : SettingsEvent

/** The theme screen's state: the themes it lists ([items]) and what it does with an event. */
class ScreenModel(val onEvent: (SettingsEvent) -> Unit, val items: List<*>?)

/** The theme in the settings. */
class SettingsTransform(completion: Any?) : (JsonSettings) -> Theme {
    /**
     * Picks only the theme out of the settings, so a flow mapped with this changes value only
     * through the theme.
     */
    override fun invoke(settings: JsonSettings) = settings.theme
}

/** Every theme, marked where it is the current one, as the settings change. */
class SettingsItemsFlow(flow: Flow<Theme>, source: ThemeSettingsSource) :
    Flow<List<ThemeOption>> by flow.map({ current -> Theme.entries.map { ThemeOption(it, it == current) } })

/** Applies a theme selection. */
class SettingsEventHandler(val source: ThemeSettingsSource, val cs: ThemeSelected, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    // The scope is not used; the stored source and ThemeSelected event go to
    // ThemeSettingsSource.applySettings.
    override suspend fun invoke(scope: CoroutineScope) = ThemeSettingsSource.applySettings(source, cs)
}

/** Puts the Theme screen into the app graph. */
class ThemeModule : ScreenModule("Theme")

/** Builds a new Theme screen. */
class ThemeScreenFactory(private val build: (ScreenContext) -> ThemeSettingsSource) : ScreenFactory("Theme") {
    /**
     * Any args are ignored; the screen comes from the context alone.
     */
    override fun create(args: Any?, context: ScreenContext): Screen = build(context)
}
