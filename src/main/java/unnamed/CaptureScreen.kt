package unnamed

/** Starts and stops the stream that captures a device's audio ([Headers.Input]). */
class CaptureScreen(
    link: ConnectionStreamLink,
    controller: StreamController,
    callback: CaptureCallback,
    args: CaptureScreenArgs,
    context: ScreenContext,
) : DeviceStreamScreen(link, controller, args.deviceId, Headers.Input, callback::onStarted)
