/*
 * An enum of three lifecycle states: active, completed and cancelled.
 */
package unnamed

enum class StateValue { Active, Completed, Cancelled }
