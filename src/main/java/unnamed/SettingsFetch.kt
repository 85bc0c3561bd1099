/*
 * Wraps a selector over the app settings so that a settings query can apply it.
 */
package unnamed

/** The part of the app settings that [fetch] picks, as the settings repository queries it. */
class SettingsFetch<R>(private val fetch: (Job) -> R) : (JsonSettings) -> R {
    override fun invoke(settings: JsonSettings): R = fetch(settings)
}
