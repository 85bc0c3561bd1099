package unnamed

/** What DeviceInfoUploader publishes: a DeviceSnapshot and this computer's DeviceInfo. */
class UploadState(val snapshot: Any?, val info: Any?)
