/*
 * Suspends while the owner's animatable animates toward scale with the target settings.
 */
package unnamed

class FloatAnimator(
    private val owner: RenderPreview,
    private val scale: Float,
    private val target: AnimationSettings,
) {
    suspend operator fun invoke() {
        owner.animatable.animate(scale, target)
    }
}
