package unnamed

/** Formats reports for the user. */
class ReportFormatter
