/*
 * Delegates to the owner's savePreferences, passing the receiver's preference key.
 */
package unnamed

internal suspend fun ownerFlags.savePreferences() = owner.savePreferences(preference.key)
