/*
 * Pauses playback by emitting the paused state to the controller's playback-state flow.
 */
package unnamed

internal suspend inline fun PausePlaybackAction(client: PlaybackController) =
    client.playbackState.emit(PlaybackState.Paused)
