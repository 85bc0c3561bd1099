/*
 * Small support pieces: values resolved on demand, a state with a time range that is watched for
 * changes, two ints packed into one long, and a hand-written kotlinx serializer for
 * NetworkingSettings. The serializer keeps three orders in step: names, children and the fields
 * array in serialize. deserialize relies on the same positions when it builds NetworkingSettings
 * from the list that decodeFields returns. LazyFactory waits until a serializer is first used
 * before building it, so its init runs at most once per wrapper.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/** Gives the current value of its [source] (ProviderValueFunction). */
class ValueProvider(@JvmField val source: HandleSource)

/** A value source that resolves on demand: its [handle] resolves it. */
open class HandleSource(@JvmField val handle: (ValueSource) -> Any?) : ValueSource

/**
 * Always wraps the result, so a null from handle still gives a non-null ResolvedValue.
 */
object SourceResolver {
    @JvmStatic
    fun resolve(handle: (ValueSource) -> Any?, source: ValueSource): Any = ResolvedValue(handle(source))
}

class ResolvedValue(@JvmField val value: Any?)

/** What TimeStateHandler watches: a state with a time range, and the actions a change of it runs. */
interface StateStore {
    fun getState(): TimedState

    /**
     * Returns a runner that takes a callback over an ActionTarget.
     */
    fun actions(): ((ActionTarget) -> Unit) -> Unit
}

interface TimedState {
    fun range(): PackedValue?
}

interface ActionTarget {
    fun apply()
}

/** Two 32-bit values packed in one long; [UNSPECIFIED] stands for none. */
class PackedValue(@JvmField val packed: Long) {
    companion object {
        /**
         * Only Long.MIN_VALUE means none, so any other packing counts as valid, including 0 (both
         * halves zero).
         */
        const val UNSPECIFIED = Long.MIN_VALUE

        @JvmStatic
        fun isValid(packed: Long) = packed != UNSPECIFIED
    }
}

/** Which port a connection listens on: the default one or the custom one of the settings. */
@Serializable
enum class PortStrategy { DEFAULT, CUSTOM }

/**
 * Returns the one shared object serializer, not a new instance per call.
 */
class NetworkingSettingsCompanion {
    fun serializer(): KSerializer<NetworkingSettings> = NetworkingSettingsSerializer
}

/** A serializer made by [init] when first used; [mode] is the LazyThreadSafetyMode ordinal. */
object LazyFactory {
    @JvmStatic
    fun <T> lazy(mode: Int, init: () -> KSerializer<T>): KSerializer<T> = object : KSerializer<T> {
        // Picks the mode by ordinal from entries: 0 is SYNCHRONIZED, 1 is PUBLICATION and 2 is
        // NONE. An index outside 0..2 throws when the wrapper is created, not when it is first
        // used.
        private val serializer by lazy(LazyThreadSafetyMode.entries[mode], init)
        // Even reading descriptor runs init the first time, so building a parent descriptor also
        // builds this serializer.
        override val descriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: T) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder) = serializer.deserialize(decoder)
    }
}

object MissingFields {
    @JvmStatic
    fun throwMissingFieldException(seen: Int, golden: Int, descriptor: SerialDescriptor): Unit =
        throwMissingFieldException(seen, golden, descriptor)
}

/** NetworkingSettings as JSON: four nullable fields, each one required. */
object NetworkingSettingsSerializer : KSerializer<NetworkingSettings> {
    /**
     * Index i here, in children and in the fields array of serialize must all name the same field.
     * Reordering one of them alone swaps fields in the JSON.
     */
    private val names = listOf("tcpControlPortStrategy", "udpAudioDataPortStrategy", "customTcpControlPort", "customUdpAudioDataPort")

    /**
     * The cast lets encode and decode pass each field as Any? through one array. Each element's
     * real type is fixed by its index.
     */
    @Suppress("UNCHECKED_CAST")
    private val children = arrayOf(PortStrategy.serializer().nullable, PortStrategy.serializer().nullable,
        Int.serializer().nullable, Int.serializer().nullable) as Array<KSerializer<Any?>>

    override val descriptor = buildClassSerialDescriptor("NetworkingSettings") {
        names.forEachIndexed { i, name -> element(name, children[i].descriptor) }
    }

    override fun serialize(encoder: Encoder, value: NetworkingSettings) = encoder.encodeStructure(descriptor) {
        // Same order as names: 0 is the TCP strategy, 1 the UDP strategy, 2 the custom TCP port
        // and 3 the custom UDP port.
        val fields = arrayOf(value.tcpControlPortStrategy, value.udpAudioDataPortStrategy, value.customTcpControlPort, value.customUdpAudioDataPort)
        fields.forEachIndexed { i, field -> encodeSerializableElement(descriptor, i, children[i], field) }
    }

    override fun deserialize(decoder: Decoder): NetworkingSettings = decoder.decodeStructure(descriptor) {
        // decodeFields gives the values by index together with seen. The constructor receives seen
        // as its first argument.
        val (fields, seen) = decodeFields(descriptor, children.asList())
        NetworkingSettings(seen, fields[0] as PortStrategy?, fields[1] as PortStrategy?, fields[2] as Int?, fields[3] as Int?)
    }
}
