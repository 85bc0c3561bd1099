/*
 * Gives protobuf lists a one-way freeze flag: makeImmutable clears it, and nothing here sets it
 * again, so a frozen list stays frozen.
 */
package unnamed

import com.google.protobuf.Internal

/**
 * Base of the protobuf runtime lists: an [java.util.AbstractList] that can be frozen. Once
 * [makeImmutable] is called, or when built with `isMutable = false`, every change throws.
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
abstract class ProtoListBase @JvmOverloads constructor(private var isMutable: Boolean = true) :
    java.util.AbstractList<Any?>(), Internal.ProtobufList<Any?> {

    override fun isModifiable(): Boolean = isMutable

    override fun makeImmutable() {
        isMutable = false
    }

    /**
     * Throws UnsupportedOperationException once the list is frozen; it is meant to be called
     * before a change.
     */
    protected fun ensureMutable() {
        if (!isMutable) throw UnsupportedOperationException()
    }
}
