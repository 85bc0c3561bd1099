/*
 * Holds the timeout that ActionHost applies to the actions it runs.
 */
package unnamed

import kotlin.time.Duration

data class ActionTiming(val timeout: Duration)
