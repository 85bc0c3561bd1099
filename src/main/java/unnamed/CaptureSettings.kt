package unnamed

/** Capture settings: a processed frame whose level (RMS, 0 to 1) reaches [activityThreshold] shows mic activity. */
class CaptureSettings(val activityThreshold: Float)
