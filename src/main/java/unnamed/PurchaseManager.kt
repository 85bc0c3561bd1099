/*
 * Reads the service's paid flow again on each access and passes it through unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

/** The licence as the purchase service answers it: [paid] is false until a purchase is made. */
class PurchaseManager(private val service: PurchaseService) {
    val paid: StateFlow<Boolean> get() = service.paid
}
