/*
 * Holds the settings changes for bitrate and phone audio output, and writes each into
 * settings.json through the dispatcher's update, copying the rest.
 */
package unnamed


typealias Repository = Dispatcher
typealias AudioSettings = JsonSettings

/** A stream bitrate in bits per second. */
@JvmInline
value class Bitrate(val value: Int)

/** A change the user makes on an audio settings screen. */
sealed interface SettingsHolder

/** The bitrate chosen; null for the default one. */
data class BitrateSelection(val option: Bitrate?) : SettingsHolder

/** The loaded audio settings' bitrate: an update keeps the chosen one in settings.json. */
class BitrateConsumer(private val settings: Dispatcher) {
    /**
     * A null option clears the stored bitrate; otherwise its raw bits-per-second value is kept.
     */
    suspend fun update(option: Bitrate?) = settings.update { it.copy(bitrate = option?.value) }
}

sealed interface AudioChange

/** The phone's audio output chosen. */
data class ChangeRecord(val output: AudioOutput) : AudioChange

/**
 * The output's enum name in lower case, e.g. HEADSET gives "headset".
 */
val AudioOutput.typeName: String get() = name.lowercase()

/** Keeps the phone's audio output in settings.json. */
class AudioOutputSink(private val settings: Dispatcher) {
    suspend fun write(output: AudioOutput) = settings.update { it.copy(audioOutput = output) }
}
