package unnamed

import okio.Path

/** Names the file of the ConnectionSpecs store. */
class SpecsPathProducer(produce: () -> Path) : () -> Path by produce
