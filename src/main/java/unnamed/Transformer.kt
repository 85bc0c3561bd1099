package unnamed

/** Turns a text into a value. */
fun interface Transformer {
    fun transform(text: String?): Any?
}
