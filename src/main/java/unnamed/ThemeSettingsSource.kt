/*
 * Renders theme settings as one radio row per option plus a Back button, from a ScreenModel that
 * present() gets from the composer-level Content overload. That overload remembers a scope, a
 * settings-items flow and an event callback across recompositions. dispatchEvent launches
 * SettingsEventHandler in that scope for a theme choice, pops the navigator for Back and throws on
 * anything else.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

class ThemeSettingsSource(
    private val repository: Dispatcher,
    private val navigator: AppNavigator

) : Screen(), ScreenContent {
    /** The themes, each with a choice, and Back. */
    @Composable
    override fun Content() {
        val model = present()
        Column {
            // A null item list draws no rows, leaving only the Back button.
            model.items?.forEach { option ->
                option as ThemeOption
                Row {
                    RadioButton(option.selected, { model.onEvent(ThemeSelected(option)) })
                    Text(option.mode.name)
                }
            }
            Button({ model.onEvent(NavigateBack) }) { Text("Back") }
        }
    }

    @Composable
    override fun present(): ScreenModel = Content(currentComposer, 0)

    companion object {
        @JvmStatic
        suspend fun applySettings(source: ThemeSettingsSource, cs: ThemeSelected) {
            val theme = cs.option
            // Both whens map the same modes to the same strings, so a new Theme value must be
            // handled in each.
            Logger.track("settings", "changed_theme", when(theme.mode) {
                Theme.Dark -> "dark"
                Theme.Light -> "light"
                Theme.System -> "system"
            })

            Logger.setProperty("theme", when(theme.mode) {
                Theme.Dark -> "dark"
                Theme.Light -> "light"
                Theme.System -> "system"
            })

            source.repository.saveThemeMode(theme.mode)
        }

        @JvmStatic
        fun dispatchEvent(scope: AudioEndpoint, source: ThemeSettingsSource, rx: SettingsEvent) {
            when(rx) {
                is ThemeSelected -> {
                    CoroutineBuilders.launch(
                        scope,
                        null,
                        0,
                        SettingsEventHandler(
                            source = source,
                            cs = rx,
                            continuation = null
                        ),
                        3
                    )
                }
                is NavigateBack -> source.navigator.pop()
                else -> throw UnexpectedState()
            }
        }
    }

    fun Content(
        composer: ModulePairResult,
        i: Int,
    ): ScreenModel {
        // Remembered slots are read by position inside this group, so the scope, producer and
        // callback reads must keep this order.
        composer.startReplaceableGroup(-551954180)
        var scopeValue = composer.rememberedValue()
        if (scopeValue == RememberSentinel.empty) {
            scopeValue = ScopeFactory.create(composer.effectContext(), composer)
            composer.updateRememberedValue(scopeValue)
        }
        val scope = scopeValue as AudioEndpoint
        var stateProducer = composer.rememberedValue()
        // The settings flow is built once and reused, so recomposition does not call mapSettings
        // again.
        if (stateProducer == RememberSentinel.empty) {
            val flow = repository.mapSettings(SettingsTransform(null))
            stateProducer = SettingsItemsFlow(
                flow = flow,
                source = this,
            )
            composer.updateRememberedValue(stateProducer)
        }

        val state = StateCollectors.collectAsState(
            stateProducer as SettingsItemsFlow,
            null,
            null,
            composer,
            48,
            2
        ).value as List<*>?

        // both checks run before combining so each one is recorded by the composer
        val scopeChanged = composer.changed(scope)
        // With i = 0, as present() passes, (0 and 0xe) xor 6 = 6 > 4, so composer.changed(this)
        // decides; with i = 4, 4 xor 6 = 2 skips that call and (4 and 6) == 4 makes it true.
        val selfChanged = (((i and 0xe) xor 6) > 4 && composer.changed(this)) || (i and 6) == 4
            var onEvent = composer.rememberedValue()

    // The callback is rebuilt when the scope or this screen changed, or on first composition;
    // otherwise the remembered one is reused.
    if (scopeChanged or selfChanged || onEvent == RememberSentinel.empty)
{
    onEvent = { event: SettingsEvent -> dispatchEvent(scope, this, event) }
    composer.updateRememberedValue(onEvent)
}
val model = ScreenModel((onEvent as (SettingsEvent) -> Unit), state)
// Closes the group opened above, keeping the composer's group starts and ends balanced.
composer.endReplaceableGroup()
return model

}
    }
