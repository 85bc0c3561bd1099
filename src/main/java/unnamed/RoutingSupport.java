/*
 * Shared routing helpers: a typed attribute key for a failure status code, another for a
 * RoutingCall, a logger, and a lookup of the Application that owns a route. The static block
 * builds the keys and the logger once. getApplication climbs parent links until it reaches a
 * RoutingRoot.
 */
package unnamed;

import io.ktor.http.HttpStatusCode;
import io.ktor.server.application.Application;
import io.ktor.server.routing.Route;
import io.ktor.server.routing.RoutingCall;
import io.ktor.server.routing.RoutingRoot;
import io.ktor.util.AttributeKey;
import io.ktor.util.logging.KtorSimpleLoggerJvmKt;
import io.ktor.util.reflect.TypeInfo;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import org.slf4j.Logger;

public abstract class RoutingSupport {
    public static final AttributeKey<HttpStatusCode> failureStatusCodeKey;
    public static final Logger logger;
    public static final AttributeKey<RoutingCall> routingHandlerKey;

    static {
        KClass keyType = Reflection.getOrCreateKotlinClass(HttpStatusCode.class);
        KType reflectedType;
        // If Reflection.typeOf throws, the key's TypeInfo falls back to the KClass alone with a
        // null KType.
        try {
            reflectedType = Reflection.typeOf(HttpStatusCode.class);
        } catch (Throwable e) {
            reflectedType = null;
        }

        TypeInfo attrType = new TypeInfo(keyType, reflectedType);
        failureStatusCodeKey = new AttributeKey<>("RoutingFailureStatusCode", attrType);
        logger = KtorSimpleLoggerJvmKt.KtorSimpleLogger("hnb");

        KClass type2 = Reflection.getOrCreateKotlinClass(RoutingCall.class);
        KType reflectedType2;
        try {
            reflectedType2 = Reflection.typeOf(RoutingCall.class);
        } catch (Throwable e) {
            reflectedType2 = null;
        }

        TypeInfo attrType2 = new TypeInfo(type2, reflectedType2);
        routingHandlerKey = new AttributeKey<>("RoutingHandler", attrType2);
    }

    /**
     * Walks parent links recursively up to a RoutingRoot. An entry with no such ancestor
     * throws.
     */
    public static final Application getApplication(final Route entry) {
        if (entry instanceof RoutingRoot) {
            RoutingRoot root = (RoutingRoot) entry;
            return root.getApplication();
        }
        Route parent = (Route) entry.getParent();
        Application application;
        // For route → parent → RoutingRoot, two recursive calls return the root's application,
        // while a route with no parent ends at the exception below.
        if (parent != null && (application = RoutingSupport.getApplication(parent)) != null) {
            return application;
        }
        throw new UnsupportedOperationException("Cannot retrieve application from unattached routing entry");
    }
}
