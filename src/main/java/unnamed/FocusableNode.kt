/*
 * Declares a node's factory and callback surface. Only createPresenter, createRenderer and
 * createController must be implemented; every other member has a default body. Of the boolean
 * queries, all default to false except requestFocus, which defaults to true.
 */
package unnamed

import kotlinx.coroutines.awaitCancellation

@NodeApi
public interface FocusableNode {

    fun createPresenter(): Presenter

    fun createRenderer(): Renderer

    fun createController(): NodeController

    fun createAccessibility(): AccessibilityNode? = null

    fun createMeasurer(): NodeMeasurer = DefaultMeasurer

    fun createDrawer(): NodeDrawer = DefaultDrawer

    fun isInteractive(): Boolean = false

    fun isVisible(): Boolean = false

    fun isEnabled(): Boolean = false

    fun createGestureHandler(): GestureHandler = DefaultGestureHandler

    fun onScroll(deltaX: Float, deltaY: Float) {}

    fun onKeyEvent(event: KeyInput) {}

    // Never returns normally; suspends until the calling coroutine is cancelled.
    suspend fun handleInput(event: NodeInputEvent): Nothing = awaitCancellation()

    fun createPointerHandler(): PointerHandler = DefaultPointerHandler

    fun createFocusManager(): FocusHandler = DefaultFocusHandler

    fun requestFocus(): Boolean = true

    fun createOverlay(): Overlay? = null

    fun clampOffset(offset: Long): Long = offset

    fun clampLength(length: Long): Long = length

    /**
     * This goes through clampOffset, so an implementation that overrides clampOffset also changes
     * what nextFrame returns.
     */
    fun nextFrame(timestamp: Long): Long = clampOffset(timestamp)

    companion object
}
