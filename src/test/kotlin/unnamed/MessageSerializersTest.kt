/*
 * Checks the serializers of the audio settings and wrapper types: JSON round trips, one exact
 * protobuf encoding, which elements must be present, and a null serializer that accepts only a
 * JSON null.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.protobuf.ProtoBuf
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/**
 * kotlinx.serialization's protobuf format is experimental and needs this opt-in.
 */
@OptIn(ExperimentalSerializationApi::class)
class MessageSerializersTest {
    @Test
    fun `audio format round-trips through JSON and through protobuf under field numbers 1 to 3`() {
        val format = AudioFormat(48000, 16, 2)

        assertEquals(format, Json.decodeFromString(AudioFormat.serializer(), Json.encodeToString(AudioFormat.serializer(), format)))
        val bytes = ProtoBuf.encodeToByteArray(AudioFormat.serializer(), format)
        // The literal bytes pin the protobuf wire form. Renumbering, reordering or retyping the
        // three fields fails here even where the round trip below would still pass.
        assertContentEquals(byteArrayOf(0x08, 0x80.toByte(), 0xf7.toByte(), 0x02, 0x10, 16, 0x18, 2), bytes)
        assertEquals(format, ProtoBuf.decodeFromByteArray(AudioFormat.serializer(), bytes))
    }

    @Test
    fun `audio session config round-trips through JSON with unset settings as null`() {
        // The second and fifth settings are left unset.
        val config = PartialAudioSessionConfig(MicNoise.LOW, null, AudioConfigTarget.PHONE, BufferSize.DEFAULT, null, AudioOutput.SPEAKER)
        val serializer = PartialAudioSessionConfig.Companion.serializer()

        val json = Json.encodeToString(serializer, config)

        assertEquals(config, Json.decodeFromString(serializer, json))
        // An unset setting is written under its key as an explicit null, not left out; micVolume
        // is the second argument.
        assertEquals(JsonNull, Json.parseToJsonElement(json).let { (it as kotlinx.serialization.json.JsonObject)["micVolume"] })
    }

    @Test
    fun `mic config values round-trip through JSON`() {
        val values = ProtoAndroidMicConfigValues(
            MicMode.VOICE_COMMUNICATION, arrayListOf(MicEffect.NOISE_SUPPRESSOR),
            arrayListOf(MicMode.DEFAULT, MicMode.VOICE_COMMUNICATION), arrayListOf(MicEffect.ECHO_CANCELER, MicEffect.NOISE_SUPPRESSOR),
        )
        val serializer = ProtoAndroidMicConfigValues.Companion.serializer()

        assertEquals(values, Json.decodeFromString(serializer, Json.encodeToString(serializer, values)))
    }

    @Test
    fun `every element is required`() {
        // This object leaves out the second element, and naming only the other two is not enough.
        assertFailsWith<MissingFieldException> { Json.decodeFromString(AudioFormat.serializer(), """{"sampleRate":44100,"channels":1}""") }
        assertFailsWith<MissingFieldException> {
            // Even nullable settings have no default, so leaving out the other keys fails although
            // the two given are null.
            Json.decodeFromString(PartialAudioSessionConfig.Companion.serializer(), """{"micNoise":null,"micVolume":null}""")
        }
        assertFailsWith<MissingFieldException> {
            Json.decodeFromString(ProtoAndroidMicConfigValues.Companion.serializer(), """{"micMode":"DEFAULT","enabledEffects":[]}""")
        }
    }

    @Test
    fun `the data wrapper takes any JSON value or none`() {
        val serializer = DataWrapper.serializer()

        assertEquals(DataWrapper(JsonPrimitive(3)), Json.decodeFromString(serializer, """{"data":3}"""))
        // Unlike the types above, the wrapper's data has a default, so an empty object decodes to
        // null.
        assertEquals(DataWrapper(null), Json.decodeFromString(serializer, "{}"))
        assertEquals("""{"data":"x"}""", Json.encodeToString(serializer, DataWrapper(JsonPrimitive("x"))))
    }

    @Test
    fun `the null serializer reads only a null literal and only in JSON`() {
        assertEquals(JsonNull, Json.decodeFromString(NullSerializer.instance, "null"))
        assertFailsWith<SerializationException> { Json.decodeFromString(NullSerializer.instance, "1") }
        // Encoding through protobuf throws, so this serializer works only with the JSON format.
        assertFailsWith<IllegalStateException> { ProtoBuf.encodeToByteArray(NullSerializer.instance, null) }
    }
}
