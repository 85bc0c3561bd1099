package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public abstract class PatternHolder {
    /**
     * The pattern is built on first access through kotlin's Lazy rather than when the class loads.
     */
    public static final Lazy DEFAULT_PATTERN = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return PatternHolder.newHexPattern();
        }
    });

    public static final Regex newHexPattern() {
        return new Regex("0x[0-9a-fA-F]+");
    }
}
