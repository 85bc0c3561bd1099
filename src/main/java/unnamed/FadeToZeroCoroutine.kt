package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Animates the offset back to zero over 150 ms.
internal suspend fun fadeToZero(host: ProgressTracker) {
  // Suspends for the 150 ms run; if cancelled, the offset keeps its current value.
  host.animatedOffset.animateTo(
    targetValue   = 0f,
    animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
  )
}
