/*
 * Wraps each RequestSpec variant in its own RequestItem data class. Because the interface is
 * sealed, a when over RequestItem is checked for every variant, so adding a spec type without an
 * item shows up at each such when. Each item narrows spec to its own subtype, so code that holds a
 * TargetAItem, for example, gets a TargetASpec without a cast. Equality and hashing are data-class
 * based and come from the wrapped spec alone, so two items of the same type with equal specs are
 * equal.
 */
package unnamed

/** A [RequestSpec] as a request model holds it: one item type per spec. */
sealed interface RequestItem {
    /**
     * Each item overrides this with the matching spec subtype.
     */
    val spec: RequestSpec

    /**
     * Each item below wraps exactly one spec subtype, and its name follows the spec's name.
     */
    data class TargetAItem(override val spec: RequestSpec.TargetASpec) : RequestItem
    data class TargetBItem(override val spec: RequestSpec.TargetBSpec) : RequestItem
    data class OutstandingItem(override val spec: RequestSpec.OutstandingSpec) : RequestItem
    data class RequiresApprovalItem(override val spec: RequestSpec.RequiresApprovalSpec) : RequestItem
    data class OptionAItem(override val spec: RequestSpec.OptionASpec) : RequestItem
    data class OptionBItem(override val spec: RequestSpec.OptionBSpec) : RequestItem
    data class OptionCItem(override val spec: RequestSpec.OptionCSpec) : RequestItem
    data class OptionDItem(override val spec: RequestSpec.OptionDSpec) : RequestItem
    data class LiteralAItem(override val spec: RequestSpec.LiteralASpec) : RequestItem
    data class SingletonAItem(override val spec: RequestSpec.SingletonASpec) : RequestItem
    data class SingletonBItem(override val spec: RequestSpec.SingletonBSpec) : RequestItem
    data class BitfieldItem(override val spec: RequestSpec.BitfieldSpec) : RequestItem
    data class BlockItem(override val spec: RequestSpec.BlockSpec) : RequestItem
    data class MonsterItem(override val spec: RequestSpec.MonsterSpec) : RequestItem
    data class WorldItem(override val spec: RequestSpec.WorldSpec) : RequestItem
    data class GroupItem(override val spec: RequestSpec.GroupSpec) : RequestItem
    data class CompositeItem(override val spec: RequestSpec.CompositeSpec) : RequestItem
    data class OtherTargetItem(override val spec: RequestSpec.OtherTargetSpec) : RequestItem
    data class AnyTargetItem(override val spec: RequestSpec.AnyTargetSpec) : RequestItem
    data class TargetLimitItem(override val spec: RequestSpec.TargetLimitSpec) : RequestItem
    data class TargetValueItem(override val spec: RequestSpec.TargetValueSpec) : RequestItem
    data class CustomOptionItem(override val spec: RequestSpec.CustomOptionSpec) : RequestItem
    data class SingletonValueItem(override val spec: RequestSpec.SingletonValueSpec) : RequestItem
    data class SingletonLimitItem(override val spec: RequestSpec.SingletonLimitSpec) : RequestItem
    /**
     * The last variant. A new spec type needs its own item added here to be held as an item.
     */
    data class CustomCompositeItem(override val spec: RequestSpec.CustomCompositeSpec) : RequestItem
}
