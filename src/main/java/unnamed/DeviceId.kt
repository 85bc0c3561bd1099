package unnamed

/** A device's id. */
@JvmInline
value class DeviceId(val value: String)
