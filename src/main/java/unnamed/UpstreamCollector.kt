package unnamed

/** The wrapper CollectCoroutine passes its upstream through: each value goes on unchanged. */
typealias UpstreamCollector = OuterForwardingCollector
