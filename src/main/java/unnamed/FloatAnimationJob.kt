/*
 * Animates the host's animator to the start value, then to zero with a spring spec, and finally
 * clears the indicator.
 */
package unnamed

class FloatAnimationJob(
    private val host: AnimationHost,
    private val startValue: Float,
) {
    suspend fun run() {
        host.animator.animateTo(startValue)
        val spec = AnimationSpecs.spring(0f, 400f, 1f, 1)
        host.animator.animateWith(0f, spec)
        host.indicator.value = null
    }
}
