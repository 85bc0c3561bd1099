/*
 * url is null until open sets it; collectors of the StateFlow see each new address.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A browser session of the sign-in provider's web pages: [url] is the address it shows. */
class WebSession {
    val url = MutableStateFlow<String?>(null)

    fun open(url: String) {
        this.url.value = url
    }
}
