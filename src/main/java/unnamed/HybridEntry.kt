/*
 * Array-held map entries that compare and hash like any Map.Entry.
 */
package unnamed

/** One array-held entry of a [HybridMap]; changing its value checks that the map is still mutable. */
class HybridEntry(private val owner: HybridMap, override val key: Comparable<Any>, override var value: Any?) :
    MutableMap.MutableEntry<Comparable<Any>, Any?> {
    /**
     * A frozen owner rejects the write before anything changes; the old value is returned.
     */
    override fun setValue(newValue: Any?): Any? {
        owner.checkMutable()
        return value.also { value = newValue }
    }

    override fun equals(other: Any?) = other is Map.Entry<*, *> && key == other.key && value == other.value

    /**
     * Key hash xor value hash, a null value counting as 0.
     */
    override fun hashCode() = key.hashCode() xor (value?.hashCode() ?: 0)

    override fun toString() = "$key=$value"
}
