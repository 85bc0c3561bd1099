/*
 * An enum with the single INITIAL constant, so every FlowState is INITIAL.
 */
package unnamed

enum class FlowState {
    INITIAL,
}
