/*
 * Holds one untyped content value, with data class equality and printing.
 */
package unnamed

data class PayloadItem(val content: Any?)
