/*
 * A data class holding one SourceItem, compared by value.
 */
package unnamed

data class WrappedItem(val item: SourceItem)
