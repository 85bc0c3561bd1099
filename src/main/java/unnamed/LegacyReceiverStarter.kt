/*
 * Builds a device connection from the reception's dependencies, publishes it, creates a receiver
 * player with the default preset, and launches the connection's background jobs. Three jobs go to
 * the connection's player scope and five to its general scope. The function returns once all of
 * them are launched, without waiting for any to finish.
 */
package unnamed

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.LegacyReceiverStarter(reception: Reception) {
    val di = reception.di

    ConnectionFacade::class
    val deviceConnection = ConnectionFacadeFactory(di).createConnectionFacade()
    // The emit finishes before any job is launched, so collectors of currentConnection get the
    // connection before its jobs start.
    reception.currentConnection.emit(deviceConnection)

    deviceConnection.core
    val receiverPlayerOptions = ReceiverPlayerOptions(PlayerPreset.DEFAULT, PlayerSettings())
    // The player takes both the connection's player config and the connection itself, and the bind
    // and start jobs below share this same instance.
    val receiverPlayer = ReceiverPlayer(receiverPlayerOptions, deviceConnection.playerConfig, deviceConnection)

    deviceConnection.playerScope.launch { monitorConnection(deviceConnection) }
    deviceConnection.playerScope.launch { bindPlayer(deviceConnection, receiverPlayer) }
    deviceConnection.playerScope.launch(CoroutineName("legacy-receiver-player-starter")) {
        startPlayer(deviceConnection, receiverPlayer)
    }
    deviceConnection.scope.launch(CoroutineName("legacy-receiver-packet-controller-configure")) {
        configurePacketController(deviceConnection)
    }
    deviceConnection.scope.launch(CoroutineName("legacy-receiver-audio-session-tasks")) {
        runAudioSessionTasks(deviceConnection)
    }
    deviceConnection.scope.launch(CoroutineName("legacy-receiver-start-tasks")) {
        runStartTasks(deviceConnection, receiverPlayer)
    }
    deviceConnection.scope.launch(CoroutineName("legacy-receiver-audio-output-volume")) {
        applyAudioOutputVolume(deviceConnection)
    }
    deviceConnection.scope.launch { runConnectionTasks(deviceConnection) }
}
