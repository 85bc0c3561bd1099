/*
 * Pairs an item with its selection; data class equality compares both.
 */
package unnamed

data class SelectedItem(val item: Item, val selection: Selection)
