package unnamed

/** Items listed together, such as the host's audio devices of both directions. */
class ItemBatch(val items: List<Item>)
