/*
 * Holds one atomic counter, starting at zero, for concurrent updates.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** The use counter of a noise remover's channels; changes to them count in steps of 2. */
class BufferQueue {
    val counter = AtomicInteger()
}
