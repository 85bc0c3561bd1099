package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class PatternHolder {
    /**
     * The pattern is built on first access through LazyCell rather than when the class loads.
     */
    public static final LazyCell DEFAULT_PATTERN = new LazyCell(new Function0() {
        @Override
        public final Object invoke() {
            return PatternHolder.newHexPattern();
        }
    });

    public static final RegexPattern newHexPattern() {
        return new RegexPattern("0x[0-9a-zA-Z]+");
    }
}
