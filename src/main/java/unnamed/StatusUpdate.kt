/*
 * An empty interface that marks status update types.
 */
package unnamed

interface StatusUpdate
