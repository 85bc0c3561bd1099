/*
 * Forever receives numbers from the player's delayer and writes each one as a float to the volume
 * state.
 */
package unnamed

public class VolumeSyncLoop(
    private val player: Player,
    private val volume: VolumeState,
) {
    public suspend fun run() {
        while (true) {
            val vol = player.delayer.receive() as Number
            ValueUpdater.update(volume, vol.toFloat())
        }
    }
}
