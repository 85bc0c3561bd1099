/*
 * A host device entry; ref builds a new Device from the id and name only, without the direction or
 * default flag.
 */
package unnamed

/** One of the host's audio devices; [headers] says whether it records (Input) or plays (Output). */
data class AudioDeviceInfo(
    val id: String,
    val name: String,
    override val headers: Headers,
    val isDefault: Boolean,
) : Item {
    val ref: Device get() = Device(id, name)
}
