package unnamed

/** Starts and stops the stream that plays a device's audio ([Headers.Output]). */
class PlaybackScreen(
    link: ConnectionStreamLink,
    controller: StreamController,
    callback: PlaybackCallback,
    args: PlaybackScreenArgs,
    context: ScreenContext,
) : DeviceStreamScreen(link, controller, args.deviceId, Headers.Output, callback::onStarted)
