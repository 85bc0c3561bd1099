/*
 * Lists the raw request kinds: seventeen fixed names in one enum, and eight data classes for kinds
 * whose value comes from the peer.
 */
package unnamed

/**
 * The kind of a raw request: a named kind, or one that carries a value the peer gave. Each maps to
 * one [RequestSpec].
 */
sealed interface RequestVariant {
    enum class Named : RequestVariant { TARGET_A, TARGET_B, OUTSTANDING, REQUIRES_APPROVAL, OPTION_A, OPTION_B, OPTION_C, OPTION_D, LITERAL_A, SINGLETON_A, SINGLETON_B, BITFIELD, BLOCK, MONSTER, WORLD, GROUP, COMPOSITE }

    /**
     * All the value-carrying kinds keep the peer's value as given. Only TargetLimit and
     * SingletonLimit carry an Int; the rest carry a String.
     */
    data class OtherTarget(val value: String) : RequestVariant
    data class TargetLimit(val value: Int) : RequestVariant
    data class TargetValue(val value: String) : RequestVariant
    data class AnyTarget(val value: String) : RequestVariant
    data class CustomOption(val value: String) : RequestVariant
    data class SingletonValue(val value: String) : RequestVariant
    data class SingletonLimit(val value: Int) : RequestVariant
    data class CustomComposite(val value: String) : RequestVariant
}
