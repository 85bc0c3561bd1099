/*
 * One delay kind, Default, which DelayProvider maps to kotlinx delay.
 */
package unnamed

enum class DelayKind { Default }
