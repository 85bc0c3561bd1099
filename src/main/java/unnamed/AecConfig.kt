package unnamed

/** Echo-cancellation settings: the capture mode ([device]), the effects on, and the modes offered. */
data class AecConfig(val device: CaptureMode, val effects: List<EffectType>, val devices: ModeList)
