/*
 * Returns the shared serializer object, so every call gets the same instance.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Companion of [PartialAudioSessionConfig]: hands out its serializer. */
class PartialAudioSessionConfigCompanion {
    fun serializer(): KSerializer<PartialAudioSessionConfig> = PartialAudioSessionConfigSerializer
}
