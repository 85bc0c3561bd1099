package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource

/** Where interaction events are sent. */
typealias EventSink = MutableInteractionSource
