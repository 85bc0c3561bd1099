package unnamed

import kotlin.time.Duration

/** The voice-detection cutoff: frames below [threshold] (voice probability, 0 to 1) are silenced once [timeout] has passed without voice. */
data class CutoffConfig(val timeout: Duration, val threshold: Float)
