/*
 * The level is volatile, so a value set on one thread is seen on the others.
 */
package unnamed

/** A playback's volume, 1 for the samples as they are. */
class VolumeState {
    @Volatile
    var level: Float = 1f
}
