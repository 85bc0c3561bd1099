/*
 * Holds two untyped values as public fields.
 */
package unnamed

class ElementPair(@JvmField val first: Any?, @JvmField val second: Any?)
