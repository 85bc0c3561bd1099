package unnamed

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for the host's audio devices: one virtual input that reads 16-bit PCM from a WAV file
 * (system property `audio.input.wav`) in real time and one virtual output that writes what it plays to a WAV
 * file (system property `audio.output.wav`). Both default to files in the temp folder.
 */
class VirtualAudioDeviceHost : AudioDeviceHost {
    override fun devices(): List<AudioDeviceInfo> = listOf(
        AudioDeviceInfo(INPUT_ID, "Virtual Input", Headers.Input, true),
        AudioDeviceInfo(OUTPUT_ID, "Virtual Output", Headers.Output, true),
    )

    override fun openInput(id: String, format: AudioFormat): CaptureLine {
        require(id == INPUT_ID) { "No audio input $id" }
        val file = RandomAccessFile(path(INPUT_PROPERTY, "virtual-input.wav"), "r")
        val header = ByteArray(12).also { file.readFully(it) }
        require(String(header, 0, 4) == "RIFF" && String(header, 8, 4) == "WAVE") { "Not a WAV file" }
        var remaining = 0L
        while (remaining == 0L) {
            val chunk = ByteArray(8).also { file.readFully(it) }
            val size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong()
            when (String(chunk, 0, 4)) {
                "fmt " -> {
                    val fmt = ByteBuffer.wrap(ByteArray(size.toInt()).also { file.readFully(it) }).order(ByteOrder.LITTLE_ENDIAN)
                    val found = AudioFormat(fmt.getInt(4), fmt.getShort(14).toInt(), fmt.getShort(2).toInt())
                    require(found == format) { "The virtual input holds $found, not $format" }
                }
                "data" -> remaining = size
                else -> file.seek(file.filePointer + size)
            }
        }
        val started = System.nanoTime()
        var read = 0L
        return object : CaptureLine {
            /** Returns once the samples would have been captured: a microphone gives them in real time. */
            override fun read(samples: ShortArray): Int {
                // Unlike a live microphone, this input runs out: once fewer than two data bytes
                // remain, every read answers -1.
                if (remaining < 2) return -1
                val bytes = ByteArray(minOf(samples.size * 2L, remaining).toInt() and 1.inv())
                file.readFully(bytes)
                remaining -= bytes.size
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, 0, bytes.size / 2)
                read += bytes.size / 2
                Thread.sleep(maxOf(0, (started + read * 1_000_000_000 / (format.sampleRate * format.channels) - System.nanoTime()) / 1_000_000))
                return bytes.size / 2
            }

            override fun close() = file.close()
        }
    }

    override fun openOutput(id: String, format: AudioFormat): PlaybackLine {
        require(id == OUTPUT_ID) { "No audio output $id" }
        val file = RandomAccessFile(path(OUTPUT_PROPERTY, "virtual-output.wav"), "rw")
        // Each opening empties the output file, so only the last playback is kept, and the
        // header's data size stays zero until close rewrites it.
        file.setLength(0)
        file.write(header(format, 0))
        return object : PlaybackLine {
            override fun write(pcm: ByteBuffer) {
                val bytes = ByteArray(pcm.remaining()).also { pcm.get(it) }
                file.write(bytes)
            }

            override fun close() {
                file.seek(0)
                file.write(header(format, file.length().toInt() - 44))
                file.close()
            }
        }
    }

    private fun path(property: String, name: String): File =
        File(System.getProperty(property) ?: File(System.getProperty("java.io.tmpdir"), name).path)

    private fun header(format: AudioFormat, dataSize: Int): ByteArray {
        val blockAlign = format.channels * format.bits / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(format.channels.toShort()).putInt(format.sampleRate)
            .putInt(format.sampleRate * blockAlign).putShort(blockAlign.toShort()).putShort(format.bits.toShort())
            .put("data".toByteArray()).putInt(dataSize).array()
    }

    companion object {
        const val INPUT_ID = "virtual-input"
        const val OUTPUT_ID = "virtual-output"
        const val INPUT_PROPERTY = "audio.input.wav"
        const val OUTPUT_PROPERTY = "audio.output.wav"
    }
}
