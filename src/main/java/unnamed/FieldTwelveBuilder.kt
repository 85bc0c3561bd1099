/*
 * Builder for FieldTwelve; FieldMessageBuilder does the parsing and merging, and mergeFrom narrows
 * the argument type.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldTwelve]. */
class FieldTwelveBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldTwelveBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldTwelve.DEFAULT_INSTANCE

    override fun buildPartial() = FieldTwelve(this).also { onBuilt() }

    fun mergeFrom(other: FieldTwelve) = mergeFields(other)
}
