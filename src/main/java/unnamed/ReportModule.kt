package unnamed

/** Puts the Report screen into the app graph. */
class ReportModule : ScreenModule("Report")
