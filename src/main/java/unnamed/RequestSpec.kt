/*
 * The model-side mirror of RequestVariant. Named kinds become objects, and value-carrying kinds
 * become data classes, so two specs are equal when their kind and value match.
 */
package unnamed

/** The model form of a [RequestVariant]: one spec per kind, with the value it carries. */
sealed interface RequestSpec {
    data object TargetASpec : RequestSpec
    data object TargetBSpec : RequestSpec
    data object OutstandingSpec : RequestSpec
    data object RequiresApprovalSpec : RequestSpec
    data object OptionASpec : RequestSpec
    data object OptionBSpec : RequestSpec
    data object OptionCSpec : RequestSpec
    data object OptionDSpec : RequestSpec
    data object LiteralASpec : RequestSpec
    data object SingletonASpec : RequestSpec
    data object SingletonBSpec : RequestSpec
    data object BitfieldSpec : RequestSpec
    data object BlockSpec : RequestSpec
    data object MonsterSpec : RequestSpec
    data object WorldSpec : RequestSpec
    data object GroupSpec : RequestSpec
    data object CompositeSpec : RequestSpec
    /**
     * Unlike RequestVariant.OtherTarget, this spec is an object and keeps no value.
     */
    data object OtherTargetSpec : RequestSpec
    /**
     * Unlike RequestVariant.AnyTarget, this spec is an object and keeps no value.
     */
    data object AnyTargetSpec : RequestSpec
    /**
     * Keeps the Int of RequestVariant.TargetLimit unchanged.
     */
    data class TargetLimitSpec(val value: Int) : RequestSpec
    data class TargetValueSpec(val value: String) : RequestSpec
    data class CustomOptionSpec(val value: String) : RequestSpec
    data class SingletonValueSpec(val value: String) : RequestSpec
    /**
     * Keeps the Int of RequestVariant.SingletonLimit unchanged.
     */
    data class SingletonLimitSpec(val value: Int) : RequestSpec
    data class CustomCompositeSpec(val value: String) : RequestSpec
}
