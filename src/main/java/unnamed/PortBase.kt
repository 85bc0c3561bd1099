package unnamed

/** The ports sync may listen on: [count] ports from [first] up, tried in order. */
open class PortBase(val first: Int = 47810, val count: Int = 10)
