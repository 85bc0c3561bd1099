package unnamed

/** The route "testing.request" the phone calls. */
val TestingRequestRoute: RequestTag = TestingRequestTag.INSTANCE
