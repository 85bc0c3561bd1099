/*
 * Gives list subclasses persistent-style edits by copying all elements into a fresh persistent
 * vector and editing that, so every change costs a full copy.
 */
package unnamed

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * Base of the hand-made persistent lists. Subclasses give the reads; each change returns a new list
 * (a library vector of the same elements, changed) and leaves this one as it was. The changes carry
 * kotlinx.collections.immutable's names, since a Java subclass cannot take the List-clashing ones.
 */
abstract class BaseList : AbstractList<Any?>(), ImmutableList<Any?> {
    /**
     * Both supertypes declare subList, so it must be overridden; this takes ImmutableList's, whose
     * result keeps the immutable type.
     */
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<Any?> = super<ImmutableList>.subList(fromIndex, toIndex)

    /**
     * Elements are added in order, so indices match this list's.
     */
    private fun copy(): PersistentList<Any?> = persistentListOf<Any?>().addingAll(this)

    fun adding(element: Any?): PersistentList<Any?> = copy().adding(element)

    fun addingAt(index: Int, element: Any?): PersistentList<Any?> = copy().addingAt(index, element)

    fun replacingAt(index: Int, element: Any?): PersistentList<Any?> = copy().replacingAt(index, element)

    fun removingAt(index: Int): PersistentList<Any?> = copy().removingAt(index)
}
