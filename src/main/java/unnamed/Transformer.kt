package unnamed

/** Changes itself by applying a value to it. */
interface Transformer {
    fun transform(value: Any?)
}
