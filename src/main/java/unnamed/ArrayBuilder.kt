/*
 * Declares only the size query and the build step, which subclasses implement.
 */
package unnamed

/** Grows a primitive array while elements are decoded; [build] returns a copy trimmed to [size]. */
abstract class ArrayBuilder {
    abstract fun size(): Int
    abstract fun build(): Any
}
