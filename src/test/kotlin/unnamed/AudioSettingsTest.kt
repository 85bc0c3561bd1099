package unnamed

import androidx.compose.runtime.mutableStateOf
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The bitrate and audio output settings actions over the app's settings.json. */
class AudioSettingsTest {
    private val app = AppDirectory()
    private val settings = Dispatcher(app.settingsStore())
    private val scope = object : TaskScope { override val coroutineContext = EmptyCoroutineContext }

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `a bitrate change applies to the loaded settings, is republished and persists`() = runBlocking {
        val consumer = BitrateConsumer(settings)
        val state = mutableStateOf<Any?>(ResultBox(Success(Some(consumer))))
        BitrateSettingsUpdater(settings, BitrateSelection(Bitrate(128_000)), state).update(scope)
        assertEquals(Some(consumer), ((state.value as ResultBox).outcome as Success).value)
        assertEquals(128_000, settings.query { it.bitrate }.first())
        assertTrue("\"bitrate\":128000" in app.read("settings.json"))
        assertTrue("EVENT settings changed_bitrate 128000" in Logger.lines())

        BitrateSettingsUpdater(settings, BitrateSelection(null), state).update(scope)
        assertEquals(null, settings.query { it.bitrate }.first())
        assertTrue("EVENT settings changed_bitrate default" in Logger.lines())
    }

    @Test
    fun `with nothing loaded or a failure the bitrate state is republished as it is and nothing is stored`() = runBlocking {
        val failed = Failure(IllegalStateException("no settings"))
        for (outcome in listOf(Success(Empty), failed)) {
            val state = mutableStateOf<Any?>(ResultBox(outcome))
            BitrateSettingsUpdater(settings, BitrateSelection(Bitrate(64_000)), state).update(scope)
            assertEquals(outcome, (state.value as ResultBox).outcome)
        }
        assertEquals(null, settings.query { it.bitrate }.first())
    }

    @Test
    fun `an output type change is recorded and persists`() = runBlocking {
        AudioOutputTypeUpdater(JsonSettings.DEFAULT, AudioOutputSink(settings), ChangeRecord(AudioOutput.HEADSET)).invoke()
        assertEquals(AudioOutput.HEADSET, settings.query { it.audioOutput }.first())
        assertTrue("\"audioOutput\":\"HEADSET\"" in app.read("settings.json"))
        assertTrue("EVENT settings change_audio_output_type headset" in Logger.lines())
    }
}
