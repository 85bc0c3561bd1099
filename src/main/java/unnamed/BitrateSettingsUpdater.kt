/*
 * Logs the chosen bitrate and applies it to the consumer held in a Compose state, then writes the
 * state back. A Success holding Some updates that consumer, Empty is republished as is, and a
 * Failure is rewritten unchanged. Any other outcome or content kind throws UnexpectedState.
 */
package unnamed

import androidx.compose.runtime.MutableState

class BitrateSettingsUpdater(
    private val repository: Repository,
    private val settings: SettingsHolder,
    private val stateHolder: MutableState<Any?>
) {
    suspend fun update(scope: TaskScope) {
        val option = (settings as BitrateSelection).option
        // A null option is logged as "default"; otherwise its value is logged as text.
        val s = if (option == null) "default" else option.value.toString()
        Logger.track("settings", "changed_bitrate", s)

        val value = stateHolder.value
        val result = (value as ResultBox).outcome
        if (result is Success) {
            val content = result.value
            val updated = when (content) {
                is Empty -> content
                is Some -> {
                    val consumer = content.value as BitrateConsumer
                    val selected = (settings as BitrateSelection).option
                    consumer.update(selected)
                    Some(content.value)
                }
                else -> throw UnexpectedState()
            }
            stateHolder.value = ResultBox(Success(updated))
        } else if (result is Failure) {
            stateHolder.value = ResultBox(result)
        } else throw UnexpectedState()
    }
}
