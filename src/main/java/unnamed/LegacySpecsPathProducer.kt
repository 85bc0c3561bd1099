package unnamed

import okio.Path

/** Names the file of the LegacyConnectionSpecs store. */
class LegacySpecsPathProducer(produce: () -> Path) : () -> Path by produce
