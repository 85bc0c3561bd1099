/*
 * Uploads device information for a snapshot's devices and reports the outcome to OutcomeSink. run
 * reads the snapshot and the info from the upload state and returns early when there are no
 * devices. Otherwise it branches on the outcome of the info source. A failure is passed through
 * unchanged, and an empty payload is reported as Success(Empty). A present id token leads to one
 * upload request, and Success(Some(token)) is reported after that request finishes.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

public class DeviceInfoUploader(
    private val deviceId: String,
    private val repository: DnsSdBroadcaster,
    private val port: Int = 0,
) {

    public suspend fun run(state: UploadState) {
        val snapshot = state.snapshot as DeviceSnapshot
        val info = state.info as DeviceInfo
        val file = DeviceLabels.compose(info.name, deviceId)
        // With no devices, nothing is reported to OutcomeSink, not even a failure.
        if (snapshot.devices.isEmpty()) {
            return
        }
        val wrapper = info.source.box
        val save = repository
        when (val result = wrapper.outcome) {
            is Success -> {
                val box = result.value as Payload
                when (box) {
                    is Empty -> OutcomeSink.accept(Success(box))
                    is Some -> {
                        val token = box.value
                        token as DeviceId
                        val id = token.value
                        val debug = DebugFlag.enabled
                        val args = save.sink
                        // Capacity 8 is only an initial size hint, since the map holds four
                        // entries.
                        val map = buildMap(8) {
                            put("displayName", info.name)
                            put("deviceId", deviceId)
                            put("version", info.version.toString())
                            put("os", "linux")
                        }
                        // Devices, resolved id and metadata go out in one request; Some(token) is
                        // reported only after coroutineScope returns.
                        coroutineScope(DeviceUploadRequest(snapshot.devices, id, args, file, map, null, port))
                        OutcomeSink.accept(Success(Some(token)))
                    }
                    else -> throw UnexpectedState()
                }
            }
            is Failure -> OutcomeSink.accept(result)
            else -> throw UnexpectedState()
        }
    }
}
