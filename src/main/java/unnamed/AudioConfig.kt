package unnamed

/** The phone's microphone configuration: its mode, the effects on, the modes and the effects it offers. */
data class AudioConfig(
    val mode: MicMode,
    val enabledEffects: List<AudioEffect>,
    val availableModes: List<MicMode>,
    val availableEffects: List<AudioEffect>,
)
