package unnamed

/** A three-way setting: on ([ToggleOn]), a custom choice ([ToggleCustom]) or not set ([ToggleUnset]). */
sealed class ToggleState
