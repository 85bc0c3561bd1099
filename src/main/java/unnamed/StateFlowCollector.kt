package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Holds the collector that settings are collected into. */
class StateFlowCollector(val settings: FlowCollector<Any?>)
