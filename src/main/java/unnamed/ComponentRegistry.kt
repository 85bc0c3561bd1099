package unnamed

/** What a parent component hands to the child components it creates, for them to register with. */
interface ComponentRegistry
