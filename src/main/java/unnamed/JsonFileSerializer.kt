/*
 * Serializes a DataStore value as UTF-8 JSON text through Okio, resolving the serializer lazily on
 * first read or write.
 */
package unnamed

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.okio.OkioSerializer
import kotlinx.serialization.KSerializer
import okio.BufferedSink
import okio.BufferedSource

/**
 * Reads and writes a store's value as JSON; a file that does not decode (a SerializationException
 * is an IllegalArgumentException) is reported as corrupt.
 */
class JsonFileSerializer<T>(
    private val json: JsonInstance,
    private val serializer: Lazy<KSerializer<T>>,
    override val defaultValue: T,
) : OkioSerializer<T> {
    override suspend fun readFrom(source: BufferedSource): T {
        // The whole file is read into memory before decoding.
        val text = source.readUtf8()
        return try {
            json.json.decodeFromString(serializer.value, text)
        } catch (e: IllegalArgumentException) {
            // CorruptionException lets DataStore's corruption handler replace the file instead of
            // failing every read.
            throw CorruptionException("Cannot read JSON", e)
        }
    }

    override suspend fun writeTo(t: T, sink: BufferedSink) {
        sink.writeUtf8(json.json.encodeToString(serializer.value, t))
    }
}
