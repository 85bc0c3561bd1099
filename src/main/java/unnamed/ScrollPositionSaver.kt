/*
 * Animates the owner's animatable, when present, to value, using either the default spec or the
 * owner's own spec.
 */
package unnamed

class ScrollPositionSaver(private val owner: ScrollOwner, private val value: Float) {
    suspend fun invoke() {
        owner.animatable?.let { controller ->
            controller.animateTo(
                value,
                (if (owner.useDefaultSpec) AnimationSpecs.defaultSpec else owner.animationSpec)
            )
        }
    }
}
