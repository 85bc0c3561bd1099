/*
 * Finds the sealed-class and record reflection methods on Class once and caches them in a static
 * field.
 */
package unnamed;

public abstract class ReflectionCache {
    public static SealedRecordMethods reflectionCache;

    public static SealedRecordMethods getReflectionCache() {
        SealedRecordMethods cached = reflectionCache;
        if (cached != null) {
            return cached;
        }
        Class cls = Class.class;
        try {
            // On a runtime where all four methods exist, they are stored together.
            SealedRecordMethods methods = new SealedRecordMethods(cls.getMethod("isSealed", new Class[0]), cls.getMethod("getPermittedSubclasses", new Class[0]), cls.getMethod("isRecord", new Class[0]), cls.getMethod("getRecordComponents", new Class[0]));
            reflectionCache = methods;
            return methods;
        } catch (NoSuchMethodException unused) {
            // If any method is missing, a holder with all four set to null is cached, so the
            // lookup is not retried. The cache is unsynchronized, so concurrent first calls may
            // each do the lookup and store an equivalent holder.
            SealedRecordMethods fallback = new SealedRecordMethods(null, null, null, null);
            reflectionCache = fallback;
            return fallback;
        }
    }
}
