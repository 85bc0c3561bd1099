package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public abstract class RoutingSupport {
    public static final oCD failureStatusCodeKey;
    public static final LoggerHandle logger;
    public static final oCD routingHandlerKey;

    static {
        KClass keyType = Reflection.getOrCreateKotlinClass(RoutingFailureStatusCode.class);
        KType reflectedType;
        // Catching Throwable leaves the type null instead of failing class initialization, which
        // would break every later use of this class.
        try {
            reflectedType = Reflection.typeOf(RoutingFailureStatusCode.class);
        } catch (Throwable e) {
            reflectedType = null;
        }

        AttributeType attrType = new AttributeType(keyType, reflectedType);
        failureStatusCodeKey = new oCD("RoutingFailureStatusCode", attrType);
        logger = fo3.a("hnb");

        KClass type2 = Reflection.getOrCreateKotlinClass(RoutingHandler.class);
        KType reflectedType2;
        try {
            reflectedType2 = Reflection.typeOf(RoutingHandler.class);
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
