/*
 * Every call returns the same MicConfigValuesSerializer, since that is a Kotlin object.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Companion of [ProtoAndroidMicConfigValues]: hands out its serializer. */
class MicConfigValuesCompanion {
    fun serializer(): KSerializer<ProtoAndroidMicConfigValues> = MicConfigValuesSerializer
}
