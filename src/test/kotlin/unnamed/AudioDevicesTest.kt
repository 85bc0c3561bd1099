/*
 * Tests the input and output managers from `AudioRig` against the stored audio-devices file. In
 * the first test, one `coroutineScope` stores the choices and inspects the JSON after closing the
 * stores; a second scope then acts as a restart with new managers. Each scope cancels its children
 * at the end, because the managers keep coroutines running and `coroutineScope` would otherwise
 * wait for them forever.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.FileSystem

class AudioDevicesTest {
    /**
     * Supplies the app directory, the virtual microphone and the virtual speakers; it is closed
     * after each test.
     */
    private val rig = AudioRig()

    @AfterTest
    fun cleanUp() = rig.close()

    @Test
    fun `devices are listed, the chosen input and output are stored and come back after a restart`() = runBlocking {
        coroutineScope {
            // The managers run their work in this scope, which is why it has to cancel its
            // children before returning.
            val (input, output) = rig.managers(this)
            assertEquals(listOf(rig.microphone), input.devicesFlow.first().devices.map { it.ref })
            assertEquals(listOf(rig.speakers), output.devicesFlow.first().devices.map { it.ref })

            input.changeLocalAudioDevice(Headers.Input, rig.microphone)
            output.changeLocalAudioDevice(Headers.Output, rig.speakers)
            assertEquals(SelectionPair(DeviceStatus.Selected(rig.microphone), DeviceStatus.Selected(rig.speakers)), input.selectionState.value)
            // Stopping the stores first means their writes have finished before the file is read.
            rig.app.closeStores()
            val file = rig.app.read("configs/audio-devices.json")
            // Each choice is stored as its direction, id and name.
            assertTrue("""{"direction":"Input","id":"virtual-input","name":"Virtual Input"}""" in file)
            assertTrue("""{"direction":"Output","id":"virtual-output","name":"Virtual Output"}""" in file)
            coroutineContext.cancelChildren()
        }
        coroutineScope {
            val (input, output) = rig.managers(this)
            // The stored choice reaches `deviceState` only while a `SyncLoop` runs.
            val loops = listOf(launch { SyncLoop(input).run() }, launch { SyncLoop(output).run() })
            // Skips `Initial` and takes the first real state, which must be the choice restored
            // from the file.
            assertEquals(DeviceStatus.Selected(rig.microphone), input.deviceState.first { it != DeviceStatus.Initial })
            assertEquals(DeviceStatus.Selected(rig.speakers), output.deviceState.first { it != DeviceStatus.Initial })
            loops.forEach { it.cancelAndJoin() }
            coroutineContext.cancelChildren()
        }
    }

    @Test
    fun `a stored device the host no longer has gives way to the default and stays stored`() = runBlocking {
        FileSystem.SYSTEM.createDirectories(rig.app.file("configs"))
        // The stored input "usb-mic" is not among the rig's devices.
        rig.app.write("configs/audio-devices.json", """{"configs":[{"direction":"Input","id":"usb-mic","name":"USB Mic"}]}""")
        coroutineScope {
            val (input, _) = rig.managers(this)
            val loop = launch { SyncLoop(input).run() }
            // The state falls back to the rig's microphone, and so does the routed device.
            assertEquals(DeviceStatus.Selected(rig.microphone), input.deviceState.first { it != DeviceStatus.Initial })
            assertEquals(rig.microphone, input.resolveSelection().routedDevice())
            loop.cancelAndJoin()
            coroutineContext.cancelChildren()
        }
        // Read after the scope ends: the fallback did not overwrite the stored choice.
        assertTrue("usb-mic" in rig.app.read("configs/audio-devices.json"))
    }

    @Test
    fun `resolving waits for a stored choice and names the legacy side`() = runBlocking {
        coroutineScope {
            val (_, output) = rig.managers(this)
            val setup = async { output.resolveSelection() }
            delay(300) // the store read and the wait begin before the choice is stored
            // The output has no stored choice yet, so resolving is still waiting.
            assertFalse(setup.isCompleted)
            output.changeLocalAudioDevice(Headers.Output, rig.speakers)
            // Once the choice is stored, the result names "Legacy Receiver", lists the virtual
            // output with its flag set to true, and routes to the speakers.
            assertEquals(DeviceSetup("Legacy Receiver", listOf(AudioDeviceInfo("virtual-output", "Virtual Output", Headers.Output, true)), rig.speakers), setup.await())
            coroutineContext.cancelChildren()
        }
    }
}
