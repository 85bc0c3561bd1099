/*
 * Names a resource kind and its leading magic text; it prints as its name.
 */
package unnamed

/** A kind of resource: its [name], and the [magic] text every resource of the kind starts with. */
class HeaderSpec(val name: String, val magic: String) {
    override fun toString(): String = name
}
