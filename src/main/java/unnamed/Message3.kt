package unnamed

/** A message that a [ValueListCollector] lists as a [MessageItem]. */
class Message3
