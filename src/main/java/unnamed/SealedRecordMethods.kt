package unnamed

import java.lang.reflect.Method

/** The Class methods for sealed classes and records (Java 16+), each null where the JDK lacks it. */
class SealedRecordMethods(
    @JvmField val isSealed: Method?,
    @JvmField val getPermittedSubclasses: Method?,
    @JvmField val isRecord: Method?,
    @JvmField val getRecordComponents: Method?,
)
