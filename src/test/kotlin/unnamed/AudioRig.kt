package unnamed

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * The virtual devices over WAV files in a fresh app directory, the selection store there, and the
 * capture and playback managers of one legacy connection joined over them.
 */
class AudioRig : AutoCloseable {
    val app = AppDirectory()
    val host = VirtualAudioDeviceHost()
    val microphone = Device(VirtualAudioDeviceHost.INPUT_ID, "Virtual Input")
    val speakers = Device(VirtualAudioDeviceHost.OUTPUT_ID, "Virtual Output")
    private val inputFile = File(app.file("input.wav").toString())
    private val outputFile = File(app.file("output.wav").toString())

    init {
        System.setProperty(VirtualAudioDeviceHost.INPUT_PROPERTY, inputFile.path)
        System.setProperty(VirtualAudioDeviceHost.OUTPUT_PROPERTY, outputFile.path)
    }

    /** A new start: the store read again and the managers of session 7 built over it (the echo toggle off). */
    fun managers(scope: CoroutineScope): Pair<AudioDeviceManager, AudioDeviceManager> {
        val devices = DeviceFactory(app.audioDevicesStore(), SelectionHolder(SelectionStoreImpl()))
        val session = ConnectionSession(scope).apply { id.complete(7) }
        val storage = SelectionStorage(devices)
        val router = ActualAudioRouter(host, SelectionStoreImpl())
        val mutex = SessionMutex()
        fun manager(role: DeviceRole) =
            object : AudioDeviceManager(DeviceManagerDeps(session, role, storage, DeviceSource(devices), router, mutex, DeviceLogger())) {
                init {
                    ecoToggle.value = false
                }
            }
        return manager(DeviceRole.Capture) to manager(DeviceRole.Playback)
    }

    /** Makes [samples] the virtual input's recording. */
    fun record(samples: ShortArray, format: AudioFormat) {
        System.setProperty(VirtualAudioDeviceHost.OUTPUT_PROPERTY, inputFile.path)
        host.openOutput(speakers.id, format).use { line ->
            line.write(ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) })
        }
        System.setProperty(VirtualAudioDeviceHost.OUTPUT_PROPERTY, outputFile.path)
    }

    /** The bytes of PCM the virtual output has been given so far. */
    fun playedBytes(): Long = if (outputFile.exists()) outputFile.length() - 44 else 0

    /** What the virtual output played, once its line is closed. */
    fun played(format: AudioFormat): List<Short> {
        val pcm = ByteBuffer.wrap(outputFile.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        check(pcm.getInt(24) == format.sampleRate && pcm.getInt(40) == pcm.capacity() - 44 && pcm.capacity() > 44) { "Not the whole recording at $format" }
        return List(pcm.getInt(40) / 2) { pcm.getShort(44 + 2 * it) }
    }

    override fun close() {
        System.clearProperty(VirtualAudioDeviceHost.INPUT_PROPERTY)
        System.clearProperty(VirtualAudioDeviceHost.OUTPUT_PROPERTY)
        app.close()
    }

    companion object {
        suspend fun waitUntil(condition: () -> Boolean) = withTimeout(5000) {
            while (!condition()) delay(5)
        }
    }
}
