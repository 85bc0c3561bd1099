package unnamed

/** What the start-up configuration waits on: ready once its start-up job has ended. */
typealias ConfigSource = ReadinessGate
