package unnamed

/** The reporting parts the app controller hands its windows. */
class ReportingBundle(embedFactory: EmbedFactory, reporter: Reporter, eventReporter: EventReporter)
