/*
 * When invoked with a scope, registers one DNS-SD service for this computer; the scope itself is
 * not read. The TXT record merges metadata with the id and the device list.
 */
package unnamed

import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Publishes [label] over DNS-SD on [port] with [metadata], the resolved [id] and the audio [devices] as its TXT record. */
class DeviceUploadRequest(
    private val devices: List<String>,
    private val id: String,
    private val sink: JmDNS,
    private val label: String,
    private val metadata: Map<String, String>,
    @Suppress("unused") private val completion: Any?,
    private val port: Int = 0,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // On equal keys, id and devices replace metadata's values, because the right map wins in
        // +. The devices are joined with commas, so [a, b] gives "a,b".
        val text = metadata + mapOf("id" to id, "devices" to devices.joinToString(","))
        // Weight and priority are both 0.
        val info = ServiceInfo.create(SERVICE_TYPE, label, port, 0, 0, text)
        // The registration runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) { sink.registerService(info) }
    }

    companion object {
        const val SERVICE_TYPE = "_audiorelay._tcp.local."
    }
}
