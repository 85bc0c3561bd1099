/*
 * Builds what a page shows from a label and the loaded page.
 */
package unnamed

/** How a loaded page is shown under a label. */
fun interface TransformSpec {
    fun apply(label: Any?, page: TransformInput): Any?
}
