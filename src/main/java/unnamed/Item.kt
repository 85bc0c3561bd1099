package unnamed

interface Item
