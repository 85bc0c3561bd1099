/*
 * Builder for FieldThree, leaving parsing and merging to FieldMessageBuilder and adding a typed
 * mergeFrom.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldThree]. */
class FieldThreeBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldThreeBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldThree.DEFAULT_INSTANCE

    override fun buildPartial() = FieldThree(this).also { onBuilt() }

    fun mergeFrom(other: FieldThree) = mergeFields(other)
}
