/*
 * Turns each incoming raw request into a model and passes it downstream as an update, with one
 * emit per input. Region, category and variant are mapped independently, so a null raw field gives
 * a null model field. The variant goes through two exhaustive when steps: raw variant to spec,
 * then spec to item wrapper. A new variant therefore needs a case in both steps. No state is kept
 * between calls.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import unnamed.RequestItem.*
import unnamed.RequestSpec.*
import unnamed.RequestVariant.*
import unnamed.RequestVariant.Named.*

// Converts each raw request into its model form and emits it wrapped in an update.
class RequestTransformer(
    private val upstream: FlowCollector<RequestUpdate>,
) : FlowCollector<RawRequest> {

    // Returns only after the downstream collector has taken the update, so a slow downstream holds
    // back the next raw request.
    override suspend fun emit(value: RawRequest) {
        // Each raw field is mapped on its own; absent fields stay null.
        val region  = value.region?.let { (first, second, third) -> Region(first, second, third) }
        // A present category is passed to Category unchanged.
        val categories   = value.category?.let { Category(it) }
        // The ?.let chain short-circuits, so a null raw variant skips both mappings and leaves
        // variants null.
        val variants = value.variant?.let {
            // Bare names are matched with ==, while is cases are subtypes whose value carries into
            // the spec; for example, a TargetLimit keeps its value in TargetLimitSpec.
            when (it) {
                TARGET_A -> TargetASpec
                TARGET_B -> TargetBSpec
                is OtherTarget -> OtherTargetSpec
                is TargetLimit -> TargetLimitSpec(it.value)
                is TargetValue -> TargetValueSpec(it.value)
                is AnyTarget -> AnyTargetSpec
                OUTSTANDING -> OutstandingSpec
                REQUIRES_APPROVAL -> RequiresApprovalSpec
                OPTION_A -> OptionASpec
                OPTION_B -> OptionBSpec
                OPTION_C -> OptionCSpec
                OPTION_D -> OptionDSpec
                LITERAL_A -> LiteralASpec
                is CustomOption -> CustomOptionSpec(it.value)
                is SingletonValue -> SingletonValueSpec(it.value)
                SINGLETON_A -> SingletonASpec
                SINGLETON_B -> SingletonBSpec
                is SingletonLimit -> SingletonLimitSpec(it.value)
                // These bare-name cases take no value from the raw variant, unlike CustomComposite
                // below.
                BITFIELD -> BitfieldSpec
                BLOCK -> BlockSpec
                MONSTER -> MonsterSpec
                WORLD -> WorldSpec
                GROUP -> GroupSpec
                COMPOSITE -> CompositeSpec
                is CustomComposite -> CustomCompositeSpec(it.value)
            }
        }?.let {
            // Each spec is wrapped in its matching item type.
            when (it) {
                is BitfieldSpec -> BitfieldItem(it)
                is BlockSpec -> BlockItem(it)
                is MonsterSpec -> MonsterItem(it)
                is WorldSpec -> WorldItem(it)
                is GroupSpec -> GroupItem(it)
                is CompositeSpec -> CompositeItem(it)
                is CustomCompositeSpec -> CustomCompositeItem(it)
                is OutstandingSpec -> OutstandingItem(it)
                is OptionASpec -> OptionAItem(it)
                is OptionBSpec -> OptionBItem(it)
                is OptionCSpec -> OptionCItem(it)
                is OptionDSpec -> OptionDItem(it)
                is RequiresApprovalSpec -> RequiresApprovalItem(it)
                is LiteralASpec -> LiteralAItem(it)
                is CustomOptionSpec -> CustomOptionItem(it)
                is AnyTargetSpec -> AnyTargetItem(it)
                is TargetASpec -> TargetAItem(it)
                is TargetBSpec -> TargetBItem(it)
                is OtherTargetSpec -> OtherTargetItem(it)
                is TargetValueSpec -> TargetValueItem(it)
                is TargetLimitSpec -> TargetLimitItem(it)
                is SingletonValueSpec -> SingletonValueItem(it)
                is SingletonASpec -> SingletonAItem(it)
                is SingletonBSpec -> SingletonBItem(it)
                is SingletonLimitSpec -> SingletonLimitItem(it)
            }
        }

        // Emit the assembled model downstream.
        upstream.emit(
            RequestUpdate(
                RequestModel(region, categories, variants)
            )
        )
    }
}
