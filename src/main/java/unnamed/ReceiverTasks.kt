/*
 * Holds the suspend tasks that make up a receiver connection's life. Each one is meant to run as
 * its own coroutine beside the others. They share the connection's state: bindPlayer completes
 * connection.player, and applyAudioOutputVolume waits for that before it applies volumes.
 * runAudioSessionTasks feeds packets into the pipeline that startPlayer plays. monitorConnection
 * and runConnectionTasks run listeners and plugins in parallel and return only when all of them
 * have ended. Most of these tasks never finish on their own and end by cancellation. The finally
 * blocks undo the presence and output changes.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/** Keeps watch over [connection]: it counts as present while this runs, and its timers close it when it stays silent. */
internal suspend fun monitorConnection(connection: DeviceConnectionImpl) {
    // Announced before any watcher starts, so listeners see the connection as present while its
    // timers run.
    connection.presenceListeners.forEach { it.present(true) }
    // coroutineScope waits for every watcher. If one watcher fails, the others are cancelled and
    // the failure reaches the finally block.
    try {
        coroutineScope { connection.timerListeners.forEach { launch { it.watch(connection) } } }
    } finally {
        // Runs on normal end, on failure and on cancellation alike, so presence is always cleared.
        connection.presenceListeners.forEach { it.present(false) }
    }
}

/** Makes [player] the connection's player and applies the volumes it is given. */
internal suspend fun bindPlayer(connection: DeviceConnectionImpl, player: ReceiverPlayer) {
    // Completing first lets anything awaiting the player go ahead, such as applyAudioOutputVolume
    // and the device store's play call.
    connection.player.complete(player)
    // Does not return until cancelled, so bindPlayer keeps running for the connection's whole
    // life.
    player.syncVolume()
}

/** Plays the connection's audio to the output device chosen for it, following each new choice. */
internal suspend fun startPlayer(connection: DeviceConnectionImpl, player: ReceiverPlayer) = coroutineScope {
    val pipeline = connection.audioPipeline
    // The output belongs to this coroutineScope, so it lives only as long as startPlayer runs.
    val output = ChannelData(connection.connectionStarter.setup.output(this), pipeline.devices.host, mapOf(PrintMode.Output to flowOf(pipeline.format)))
    // Follows output-device changes in parallel with playback.
    launch { outputFlowCollector(output)(this) }
    try {
        player.play(output)
    } finally {
        // Releases the chosen output device even when playback is cancelled.
        output.applyOutput(null)
    }
}

/** Opens the socket the audio packets come in on. */
internal fun configurePacketController(connection: DeviceConnectionImpl) {
    // Reading port opens the receiving socket, so this log line is what opens the socket.
    Logger.log("Receiving audio on UDP port ${connection.receiverManager.session.port}")
}

/** Decodes the audio packets into the connection's pipeline while it plays; each one is a sign of life. */
internal suspend fun runAudioSessionTasks(connection: DeviceConnectionImpl) {
    // onEach comes before filter, so every packet keeps the timers alive even while the registry
    // is not playing. Only packets that arrive while playing reach the pipeline.
    connection.audioPipeline.receive(connection.receiverManager.session.packets().onEach { connection.timerState.alive() }.filter { connection.registry.playing })
}

/** Sets the connection up; [player] is the one made for it. */
internal suspend fun runStartTasks(connection: DeviceConnectionImpl, player: ReceiverPlayer) {
    // The peer name is read from the registry, the component the connection was registered in.
    Logger.log("Starting a receiver on ${connection.registry.peerName}")
    connection.connectionStarter.start(connection)
}

/** Gives the player each output volume the connection is set to. */
internal suspend fun applyAudioOutputVolume(connection: DeviceConnectionImpl) {
    // Suspends until bindPlayer has completed the player, so volumes are never applied to a
    // missing player.
    val player = connection.player.await()
    // Passes each output volume in as the set level. The stream level from follow is kept and
    // multiplied in by the player.
    connection.outputVolume.collect { player.setVolume(it) }
}

/** Runs the connection's plugins side by side. */
internal suspend fun runConnectionTasks(connection: DeviceConnectionImpl) = coroutineScope {
    // A failing plugin cancels its siblings and the failure passes to the caller.
    connection.plugins.forEach { launch { it.run(connection) } }
}
