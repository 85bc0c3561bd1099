/*
 * A single-method mapping from one untyped value to another, usable as a lambda.
 */
package unnamed

/** Turns a value into another, or changes itself by it. */
fun interface Transformer {
    fun transform(value: Any?): Any?
}
