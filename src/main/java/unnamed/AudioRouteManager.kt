/*
 * Reads the first available state from the view model, takes its endpoint, and runs a RunBlock
 * built from this manager and that endpoint inside a coroutineScope. The scope returns only after
 * the block and every child it launches finish. openStreams turns the same kind of endpoint into
 * the default stream list.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

class AudioRouteManager(val store: DeviceFactory, val client: AudioViewModel) :
    SuspendTask {

    override suspend fun run() {
        // first() suspends until the state flow emits once. If that state is not a DeviceState,
        // the cast throws ClassCastException.
        val endpoint = (client.state.first() as DeviceState).endpoint
        coroutineScope(RunBlock(this, endpoint))
    }

    companion object {

        /**
         * Always returns exactly two configs, output first and input second. If the endpoint or
         * either device is null, only that stream gets NoSource, and the other stream is
         * unaffected.
         */
        suspend fun openStreams(manager: AudioRouteManager, endpoint: AudioEndpointConfig?): List<StreamConfig> {
            return buildList {
                val outputDevice = endpoint?.outputDevice
                val outputSource: StreamSource = if (outputDevice != null) {
                    MaybeSource(DeviceIds.of(outputDevice), null)
                } else {
                    NoSource
                }
                val primaryOutputStreamConfig = StreamConfig(
                    id = StreamConfig.OUTPUT_ID,
                    name = Labels.of("System default"),
                    source = outputSource,
                    headers = Headers.Output,
                    nodeType = 98,
                )
                add(primaryOutputStreamConfig)

                val inputDevice = endpoint?.inputDevice
                val inputSource: StreamSource = if (inputDevice != null) {
                    MaybeSource(DeviceIds.of(inputDevice), null)
                } else {
                    NoSource
                }
                val primaryInputStreamConfig = StreamConfig(
                    id = StreamConfig.INPUT_ID,
                    name = Labels.of("System default"),
                    source = inputSource,
                    headers = Headers.Input,
                    nodeType = 98,
                )
                add(primaryInputStreamConfig)
            }
        }
    }
}
