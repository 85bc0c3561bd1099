package unnamed;

public abstract class RoutingSupport {
    public static final oCD failureStatusCodeKey;
    public static final LoggerHandle logger;
    public static final oCD routingHandlerKey;

    static {
        yb6 keyType = o9b.a.a(RoutingFailureStatusCode.class);
        gh6 reflectedType;
        // Catching Throwable leaves the type null instead of failing class initialization, which
        // would break every later use of this class.
        try {
            reflectedType = o9b.a(RoutingFailureStatusCode.class);
        } catch (Throwable e) {
            reflectedType = null;
        }

        AttributeType attrType = new AttributeType(keyType, reflectedType);
        failureStatusCodeKey = new oCD("RoutingFailureStatusCode", attrType);
        logger = fo3.a("hnb");

        yb6 type2 = o9b.a.a(RoutingHandler.class);
        gh6 reflectedType2;
        try {
            reflectedType2 = o9b.a(RoutingHandler.class);
        } catch (Throwable e) {
            reflectedType2 = null;
        }

        AttributeType attrType2 = new AttributeType(type2, reflectedType2);
        routingHandlerKey = new oCD("RoutingHandler", attrType2);
    }

    /**
     * Walks parent links recursively up to a RoutingEntryImpl. An entry with no such ancestor
     * throws.
     */
    public static final ScopedWorker getApplication(final RoutingEntry entry) {
        if (entry instanceof RoutingEntryImpl) {
            RoutingEntryImpl root = (RoutingEntryImpl) entry;
            return root.application;
        }
        RoutingEntry parent = entry.parent;
        ScopedWorker application;
        // A root's null application is returned as is when entry is that root, but reached through
        // a parent it leads to the exception.
        if (parent != null && (application = RoutingSupport.getApplication(parent)) != null) {
            return application;
        }
        throw new UnsupportedOperationException("Cannot retrieve application from unattached routing entry");
    }
}
