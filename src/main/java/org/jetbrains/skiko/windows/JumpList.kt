@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package org.jetbrains.skiko.windows

import org.jetbrains.skiko.hostOs

/**
 * API for managing the Windows Jump List.
 *
 * You cannot construct this class directly. Use the `JumpList.build` or `JumpList.buildAsync` method to work
 * with a [JumpListBuilder].
 */
public object JumpList {

    /**
     * Checks if the current OS supports JumpList.
     */
    public val isSupported: Boolean
        get() = hostOs.isWindows

    /**
     * Builds the jump list using the provided [block].
     *
     * The builder is initialized before [block] runs and closed afterwards.
     * Throws [IllegalStateException] when not running on Windows.
     *
     * Returns the value returned by the [block] invocation.
     *
     * @param block An operation using `JumpListBuilder` as a receiver object.
     */
    public fun <R> build(block: JumpListBuilder.() -> R): R =
        if (hostOs.isWindows) {
            // use closes the builder even when initialize or block throws, so it is never left
            // open.
            JumpListBuilder().use {
                // Initialization happens here, before block runs, so block always receives an
                // initialized builder.
                it.initialize()
                block(it)
            }
        } else error("Jump List is only supported on Windows")

    /**
     * Suspending variant of [build]: builds the jump list using the provided suspending [block].
     *
     * The builder is initialized before [block] runs and closed afterwards.
     * Throws [IllegalStateException] when not running on Windows.
     *
     * Returns the value returned by the [block] invocation.
     *
     * @param block An operation using `JumpListBuilder` as a receiver object.
     */
    public suspend fun <R> buildAsync(block: suspend JumpListBuilder.() -> R): R =
        if (hostOs.isWindows) {
            // Cancellation surfaces as an exception, so use also closes the builder when the
            // coroutine is cancelled inside block.
            JumpListBuilder().use {
                it.initialize()
                block(it)
            }
        } else error("Jump List is only supported on Windows")
}
