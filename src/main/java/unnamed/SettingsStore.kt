/*
 * Holds one receiver session's volume as observable state.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The settings of one receiver session: the output [volume], 1 for the sound as sent. */
class SettingsStore {
    val volume = MutableStateFlow(1f)
}
